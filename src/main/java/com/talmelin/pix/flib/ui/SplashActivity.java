/*
 * Abstract splash screen: subclasses supply settings through init and addParam, which are copied
 * into storage. Each resume checks the network, starts a consent request and fetches a small JSON
 * with the server's update time and app settings. If that time differs from the stored one, it
 * downloads the full list and writes tags, nested categories and items into ItemDb.
 * runMainActivity is reached from the consent callbacks and from the fetch paths that end without
 * new data. It starts TagActivity only once consent status is known; until then mainAlreadyLoaded
 * lets the consent callback finish the launch. Before leaving it picks the day's excitement window
 * and marks its first items free.
 */
package com.talmelin.pix.flib.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.FillApi;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.dto.NetCat;
import com.talmelin.pix.flib.libb.dto.NetItem;
import com.talmelin.pix.flib.libb.dto.NetItems;
import com.talmelin.pix.flib.libb.dto.NetTime;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public abstract class SplashActivity extends BaseActivity {

    /**
     * Collects the pairs given to addParam during init; they are copied into storage once, right
     * after init returns.
     */
    private HashMap<String, Integer> param;
    private ProgressBar progressBar;
    /**
     * -1 means no consent answer has arrived yet, and runMainActivity waits while it holds.
     */
    private int consentStatus = -1;
    /**
     * Set when the data side is ready but consent is not, so a consent callback finishes the
     * launch.
     */
    private boolean mainAlreadyLoaded = false;


    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        param = new HashMap<>();

        // addParam only works from here on, since param is created just before this call.
        init();

        // Subclasses must supply "api_url" and "api_key" this way as resource IDs, because
        // readLastUpdateTime resolves them with getResourceString.
        for (String key : param.keySet()) {
            storage.put(key, param.get(key));
        }

        progressBar = findViewById(R.id.splash_pb);

    }

    public void addParam(String key, Integer value) {
        param.put(key, value);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen repeats the consent request and the
        // fetch.
        update();
    }

    private void update() {
        if(!isOnline()) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            // Without a network the screen shows a toast and closes, and nothing is loaded.
            finish();
            return;
        }
        readLastUpdateTime();
    }


    private boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    private void readLastUpdateTime() {
        // The consent request runs alongside the fetch; whichever finishes last moves on to the
        // main screen.
        loadConsentDialog();
        // The URL is api_url + "resource/" + api_key + "_.json", so a base "B/" and a key "k" give
        // "B/resource/k_.json".
        FillApi.getDataRequest(
            getResourceString(storage.getInt("api_url", 0)) + "resource/" + getResourceString(storage.getInt("api_key", 0)) + "_.json",
            NetTime.class,
            response -> lastUpdateTime(response));
    }



    private void loadConsentDialog() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    consentStatus = UserMessagingPlatform.getConsentInformation(this).getConsentStatus();
                    // The status is read again after the form is shown or skipped; a form error is
                    // not checked here.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                        consentStatus = UserMessagingPlatform.getConsentInformation(this).getConsentStatus();
                        if(mainAlreadyLoaded) runMainActivity();
                    });
                },
                formError -> {
                    // Handle the error.
                    consentStatus = 0;
                    // Sets 0 on error, and 0 is neither -1 nor 2, so runMainActivity is allowed to
                    // go on.
                    if(mainAlreadyLoaded) runMainActivity();
                });

    }



    private void lastUpdateTime(NetTime lastTime) {
        progressBar.setProgress(50);
        // A failed fetch skips the settings and shows whatever the database already holds.
        if(lastTime == null) {
            runMainActivity(); // The fetch failed: show what the database holds
            return;
        }
        // The settings are saved on every successful fetch, even when the update time has not
        // changed.
        saveAppParam(lastTime);

        // The default -1 makes a first run take the download branch.
        int appLastTime = storage.getInt("last_update_time", -1);
        if(lastTime.time == appLastTime) {
            storage.put("promo coin", 0);
            runMainActivity();

        } else {
            // readAllList is asynchronous, so the three storage writes below finish before its
            // result arrives.
            readAllList(lastTime.time);
            storage.put("max coin day total", 0);
            // A promo_coin string that is not numeric throws NumberFormatException here.
            storage.put("promo coin", Integer.parseInt(lastTime.promo_coin));
            storage.put("PROMO LAST TIME", lastTime.time);
        }
    }


    /**
     * Each NetTime string is parsed and stored as an int; price_action_puzzle goes under the key
     * "price_action".
     */
    private void saveAppParam(NetTime lastTime) {
        storage.put("max coin day", Integer.parseInt(lastTime.coin_day));
        storage.put("price_item", Integer.parseInt(lastTime.price_item));
        storage.put("price_action_fill", Integer.parseInt(lastTime.price_action_fill));
        storage.put("price_action_pixel", Integer.parseInt(lastTime.price_action_pixel));
        storage.put("price_action", Integer.parseInt(lastTime.price_action_puzzle));
        storage.put("daily_reward", Integer.parseInt(lastTime.daily_reward));
        storage.put("COIN_IN_VIDEO", Integer.parseInt(lastTime.coins_per_video));
        storage.put("max_excitement", Integer.parseInt(lastTime.max_excitement));
        storage.put("max_excitement_free", Integer.parseInt(lastTime.max_excitement_free));
    }



    /**
     * Same base and key as readLastUpdateTime, with "_b.json" as the suffix; a failed request
     * falls back to runMainActivity.
     */
    private void readAllList(Integer lastTime) {
        FillApi.request(
                getResourceString(storage.getInt("api_url", 0)) + "resource/" + getResourceString(storage.getInt("api_key", 0)) +"_b.json",
                jsonData -> {
                    try{
                        // Any parse or database exception is printed and dropped, so
                        // last_update_time stays old.
                        writeJson(jsonData, lastTime);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                () -> {
                    runMainActivity(); // Попробуем хоть что, то из базы показать
                });
    }


    /**
     * Tags are written first, then categories from root parent 0, then items. last_update_time is
     * stored only after all of them, so a failure midway leaves the old time and the next run
     * downloads again.
     */
    private void writeJson(String jsonData, Integer lastTime) {
        ItemDb itemDb = new ItemDb(getApplicationContext());
        Gson gson = new Gson();
        NetItems response = gson.fromJson(jsonData, NetItems.class);

        for(String key : response.tag.keySet()) {
            itemDb.setTag(key, response.tag.get(key));
        }

        // Принимаем категории
        saveCatRec(itemDb, response.cat, 0);

        // Принимаем названия и картинки
        for (NetItem el : response.items) {
            itemDb.setItem(el);
        }
        itemDb.close();
        storage.put("last_update_time", lastTime);
    }

    // Рекурсивно записываем все в базу
    private void saveCatRec(ItemDb itemDb, List<NetCat> catList, Integer parent) {
        // catList - список категорий с одного уровня
        // parent - идентификатор родителя
        for (NetCat el : catList) {
            // The category's sublist, held in the field named parent, gets el.id as its parent:
            // category 3 holding [7] gives setCat(3, 0) and then setCat(7, 3).
            itemDb.setCat(el, parent);
            if(el.parent != null && el.parent.size()!= 0) {
                saveCatRec(itemDb, el.parent, el.id);
            }
        }
    }



    /**
     * Goes on only when consentStatus is neither -1 nor 2; otherwise it records that the data is
     * ready and waits for the consent callback.
     */
    private void runMainActivity() {
        // ATT Call this method only in this and consent!
        if(consentStatus != -1 && consentStatus != 2) {
            // Вычисление рядового медиа
            calcLastInt();
            progressBar.setProgress(100);
            startActivity(new Intent(this, TagActivity.class));
            // finish removes the splash, so going back does not return to it.
            finish();
        } else {
            // The consentInformation state was is unknown.
            mainAlreadyLoaded = true;
        }
    }


    // Вычисление единичных рядовых
    private void calcLastInt() {
        // Runs at most once per day of the year, compared with the stored "NEXT_DAY_INC_TIME".
        ItemDb itemDb = new ItemDb(getApplicationContext());
        // Смотрим какой сегодня день и считаем если наступил новый
        Integer day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if(getStorage().getInt("NEXT_DAY_INC_TIME", 0).equals(day)){
        // Если день сегодняшний, то ничего не делаем и просто всегда возвращаем последний - первый
            Log.d("_lol", "Текущий день.");
            itemDb.close();
        } else {
            // Если день новый, считаем следующий

            Log.d("_lol", "Новый день!");
            // Получаем текущий конец срока
            Integer fromId = getStorage().getInt("last_id_exc_to", 0);
            Integer needMax = getStorage().getInt("max_excitement", 5);
            // Searches the next boundary after fromId for needMax items; 0 means none was found,
            // so the search starts again from id 0.
            Integer nextLast = itemDb.searchNextLasExcitementId(fromId, needMax);

            // Если нашли следующий, то и устанавливаем его, иначе ищем с самого начала
            if(nextLast == 0) {
                nextLast = itemDb.searchNextLasExcitementId(0, needMax);
                fromId = 0;
            }

            // Записываем найденые границы для отладки
            getStorage().put("last_id_exc_from", fromId);
            getStorage().put("last_id_exc_to", nextLast);

            // Recording the day makes any later launch on the same day skip this work.
            getStorage().put("NEXT_DAY_INC_TIME", day);

            Log.d("_lol", "Промежуток: " + fromId + " - " + nextLast);

            // Оставляем 2, нужно для прозрачности установить что они бесплатные
            Integer maxFree = getStorage().getInt("max_excitement_free", 2);
            // The first maxFree items in getExcitement order become non-VIP and the rest VIP: with
            // maxFree 2 and five items, two are free and three are VIP.
            for (ItemImg img : itemDb.getExcitement(fromId, nextLast)) {
                if(maxFree > 0) itemDb.updateVip(img.id, false);
                else itemDb.updateVip(img.id, true);
                maxFree--;
            }
            // Закрываем БД
            itemDb.close();
        }
    }



}
