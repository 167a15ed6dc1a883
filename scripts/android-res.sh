#!/usr/bin/env bash
# Makes what the Android Gradle plugin would: unpacks the AARs' classes into target/classes, links the
# app's and the AARs' resources with Debian's aapt (R classes + resources APK), and writes the
# Robolectric test config. Run by Maven in generate-sources, from the project root.
set -euo pipefail
exec 2> >(grep -v 'ResourceType W' >&2)  # aapt 1 warns on every newer framework id
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf $T/aar-x $T/gen-r $T/generated-sources/r && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res_args=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d $T/classes -x 'META-INF/*' '*module-info.class' 2>/dev/null || [ $? -eq 11 ]
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 reads API 29 resources: drop newer qualifiers and rewrite what it cannot parse.
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res"); pkgs+=("$pkg")
  fi
done
# android:lStar (API 31) is declared by androidx.core but missing from API 29: a one-attribute package.
L=$T/lstar; mkdir -p $L/res/values
cat > $L/AndroidManifest.xml <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > $L/res/values/public.xml <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101063e"/></resources>
X
aapt package -f -x -M $L/AndroidManifest.xml -S $L/res -I $FW -F $L/lstar.apk
mkdir -p $T/merged
sed 's/\${applicationId}/com.zenralin.strangerapp/g' src/main/AndroidManifest.xml > $T/merged/AndroidManifest.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M $T/merged/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FW -I $L/lstar.apk -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<X
android_merged_manifest=$PWD/$T/merged/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zenralin.strangerapp
X
