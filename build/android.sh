#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# - each AAR's classes.jar unpacked into target/classes (Maven puts no AAR on a class path);
# - an R class for each AAR package whose R.java is not in src/main/java, from its R.txt,
#   with distinct non-zero ids (an AAR's R.txt gives every id as 0x0);
# - the app's R and resource APK made by aapt, and Robolectric's test_config.properties;
# - a localhost certificate for the content server stand-in (stubs/contentserver).
set -e
cd "$(dirname "$0")/.."
B=$PWD T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar-x"
n=0
for a in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar) n=$((n + 1))
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  dir=${pkg//.//}
  [ -s "$d/R.txt" ] && [ ! -f "src/main/java/$dir/R.java" ] || continue
  mkdir -p "$T/generated-sources/r/$dir"
  awk -v pkg="$pkg" -v id=$((0x7e000000 + n * 0x10000)) '
    function v(x) { return x == "0x0" ? sprintf("0x%x", id++) : x }
    { if (!($2 in body)) order[++k] = $2
      if ($1 == "int[]") { s = ""; for (i = 5; i < NF; i++) { x = $i; sub(/,/, "", x); s = s (s == "" ? "" : ", ") v(x) }
        body[$2] = body[$2] "    public static final int[] " $3 " = { " s " };\n" }
      else body[$2] = body[$2] "    public static final int " $3 " = " v($4) ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= k; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$d/R.txt" > "$T/generated-sources/r/$dir/R.java"
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talmelin.pix.flib\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
[ -f "$T/localhost.p12" ] || keytool -genkeypair -keystore "$T/localhost.p12" -storetype PKCS12 -storepass changeit \
  -alias localhost -keyalg RSA -dname CN=localhost -ext SAN=dns:localhost -validity 3650 2>/dev/null
