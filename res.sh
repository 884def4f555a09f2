#!/bin/sh
# Links the app's resources with those of its AARs into R and target/resources.ap_ (Debian's aapt),
# puts the AARs' classes on the class path, and writes Robolectric's test_config.properties.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES="-S src/main/res"; PKGS=""
for a in $T/aars/*.aar; do d=${a%.aar}; [ -d "$d" ] || unzip -q -o "$a" -d "$d"; done
for d in $T/aars/*/; do
  if [ -f "$d/classes.jar" ]; then (cd $T/classes && unzip -q -o "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true); fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); PKGS="$PKGS:$p"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${PKGS#:}" -F $T/resources.ap_
for a in $T/test-aars/*.aar; do
  unzip -q -o -d $T/test-classes "$a" classes.jar
  (cd $T/test-classes && unzip -q -o classes.jar -x 'META-INF/*' 2>/dev/null || true; rm -f classes.jar)
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.zentelin.dairyapp
P
