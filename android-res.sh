#!/bin/bash
# Run by Maven in generate-sources, after dependency:copy-dependencies has put every .aar in target/aars/.
# Unpacks the AARs, puts their classes in target/classes, runs Debian's aapt (R.java for the app and every
# library, plus the binary resources APK with assets), and writes Robolectric's test_config.properties.
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=(-S src/main/res); PKGS=()
for aar in $T/aars/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # aapt v1 rejects some aapt2-era syntax in library res: rewrite it
  [ -d "$d"/res ] && RES+=(-S "$d"/res) && find "$d"/res -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g;
    s#<id name=#<item type="id" name=#g; s#</id>#</item>#g; s#(<attr) format="[^"]*"( name="android:)#\1\2#g' {} +
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
P
