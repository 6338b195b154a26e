/*
 * Browses a category tree as a two-column grid. The folders list works as a navigation stack. When
 * it is empty or has a folder on top, the grid shows that level's categories; when another
 * category is on top, it shows that category's images. A click either pushes a category or hands
 * an image to tagActivityCallBack, and back pops one level. Every change of level, and every
 * resume, rebuilds the adapter from a fresh ItemDb through showList.
 */
package com.talmelin.pix.flib.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemCat;
import com.talmelin.pix.flib.libb.model.ItemImg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlaceholderAllFragment extends PlaceholderInstance implements ItemClickListener {

    private RecyclerView rv;
    private RvCatAdapter rvCatAdapter;
    private RvItemAdapter rvItemAdapter;
    private List<ItemImg> itemImgs;
    private List<ItemCat> itemCats;
    private LinkedList<ItemCat> folders;
    private String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folders = new LinkedList<>();
        // The fragment cannot be created without arguments; it throws instead.
        if (getArguments() == null) {
            throw new RuntimeException("Tag no found!");
        }
        tag = getArguments().getString("img_tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tag_fragment_main, container, false);
        rv = root.findViewById(R.id.item_recycler_view);
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid from the database on every resume, at the level now on top of folders.
        showList();
    }

    private void showList() {
        ItemDb itemDb = new ItemDb(getContext());
        rv.setHasFixedSize(true);
        // Uses the same test as onItemClick, so a click is read against the same list that is on
        // screen.
        if (folders.size() == 0 || folders.getLast().type.equals("folder")) {
            viewCategory(itemDb);
        } else {
            viewItem(itemDb);
        }
        // The adapters only get plain lists, so the database can be closed once they are built.
        itemDb.close();
    }

    private void viewCategory(ItemDb itemDb) {
        itemCats = new ArrayList<>();
        // A parent id of 0 means the root level.
        Integer parent = folders.size() != 0 ? folders.getLast().id : 0;
        // At the root, a synthetic Excitement tile with id 0 comes first. Its size of 2 makes it
        // span both columns. Its type is not folder, so clicking it opens the image view, where id
        // 0 selects getExcitement.
        if (parent.equals(0)) {
            ItemCat itemCat = new ItemCat();
            itemCat.id = 0;
            itemCat.name = "Excitement";
            itemCat.type = "excitement";
            itemCat.news = false;
            itemCat.size = 2;
            itemCat.vip = false;
            itemCat.excitement = true;
            itemCat.is_new = false;
            itemCats.add(itemCat);
        }
        List<ItemCat> newItemCats = itemDb.getCatFromParent(parent);
        // A child with at least one image is kept, and it is marked new if any of its images is
        // new. A child with no images is kept only if it is a folder, so an empty puzzle category
        // is dropped.
        for (ItemCat itemCat : newItemCats) {
            itemImgs = itemDb.getAllFromCatId(itemCat.id);
            if (itemImgs.size() != 0) {
                for (ItemImg itemImg : itemImgs) {
                    if (itemImg.is_new) {
                        itemCat.is_new = true;
                        break;
                    }
                }
                itemCats.add(itemCat);
            } else if (itemCat.type.equals("folder")) itemCats.add(itemCat);
        }
        rvCatAdapter = new RvCatAdapter(getActivity(), itemCats, this);
        rv.setAdapter(rvCatAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span comes from the category's size field: 2 fills a row, 1 takes half of
                // it.
                return itemCats.get(position).size;
            }
        });

        rv.setLayoutManager(gridLayoutManager);
        rvCatAdapter.notifyDataSetChanged();
    }

    private void viewItem(ItemDb itemDb) {
        itemImgs = new ArrayList<>();
        // A non-zero id lists that category's images. Id 0 is the Excitement tile, which lists
        // images in a range read from storage, with both ends defaulting to 0.
        if (folders.getLast().id != 0) {
            itemImgs.addAll(itemDb.getAllFromCatId(folders.getLast().id));
        } else {
            List<ItemImg> imgs = itemDb.getExcitement(getStorage().getInt("last_id_exc_from", 0), getStorage().getInt("last_id_exc_to", 0));
            itemImgs.addAll(imgs);
        }
        rvItemAdapter = new RvItemAdapter(getActivity(), itemImgs, this);
        rv.setAdapter(rvItemAdapter);

        // When isSKU returns true, VIP badges are hidden for every image.
        if (isSKU()) rvItemAdapter.setShowVip(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        rv.setLayoutManager(gridLayoutManager);
        rvItemAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(View v, int pos) {
        if (folders.size() == 0 || folders.getLast().type.equals("folder")) {
            // pos indexes itemCats, the same list the category adapter was built from.
            folders.add(itemCats.get(pos));
            showList();
        } else {
            ItemImg itemImg = itemImgs.get(pos);
            tagActivityCallBack.clickItem(itemImg);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only at the root. Otherwise it pops one level, redraws, and returns false.
        if (folders.size() == 0) return true;
        folders.removeLast();
        showList();
        return false;
    }

    @Override
    public boolean onLongClick(View v, int pos) {
        // Long clicks are never consumed here.
        return false;
    }

}
