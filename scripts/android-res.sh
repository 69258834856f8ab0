#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin has copied the AARs to <build>/aar/<scope>/.
# Unpacks each AAR and puts its classes in <build>/classes (test-scoped ones in <build>/test-classes), links
# the app's and the AARs' resources and the assets with Debian's aapt into <build>/resources.ap_, writes R.java
# for the app and the libraries that read their own R, and the test_config.properties that Robolectric reads.
# Usage: android-res.sh <basedir> <build dir> <app package>
set -euo pipefail
basedir=$1 build=$2 app_package=$3
unpacked=$build/aar-unpacked gen=$build/generated-sources/aapt test_res=$build/generated-test-resources/aapt
rm -rf "$unpacked" "$gen" "$test_res"
mkdir -p "$unpacked" "$gen" "$test_res/com/android/tools" "$build/classes" "$build/test-classes"

res_args=(-S "$basedir/src/main/res")   # the app's own resources first: they win over the libraries'
for aar in "$build"/aar/*/*.aar; do
  classes=$build/classes
  [ "$(basename "$(dirname "$aar")")" = test ] && classes=$build/test-classes
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x META-INF/MANIFEST.MF
  done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_args+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$basedir/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$build/resources.ap_" --custom-package "$app_package" \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout:androidx.core:androidx.recyclerview:androidx.transition:androidx.viewpager2:com.airbnb.lottie:com.google.android.material:yuku.ambilwarna

cat > "$test_res/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$app_package
EOF
