#!/usr/bin/env bash
# The resource step of the build, run by Maven (exec-maven-plugin) after the AARs are unpacked:
# - each AAR's classes.jar (and libs/*.jar) goes into target/classes, so javac and the tests see it;
# - Debian's aapt compiles src/main/res and the AARs' res/ into R classes for the app and for every
#   other R package the code imports, all with one set of ids, and into the resource package that
#   Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
gen=$target/generated-sources/r
conf=$target/robolectric-config
# R's ids are inlined by javac, so every build compiles afresh against the new R
rm -rf "$target/classes" "$target/test-classes"
mkdir -p "$target/classes" "$gen" "$conf/com/android/tools" "$target/no-sourcepath"
# androidx.test's monitor, which Robolectric needs on the test class path
if [ -f "$target/test-aar/monitor.aar" ]; then unzip -qo "$target/test-aar/monitor.aar" classes.jar -d "$target/test-aar"; fi

# the R packages the code imports besides the app's own
packages=(com.dz.reader com.dzpay com.ishugui com.vivo.push com.getui.push)
res_args=()
for file in "$aar"/*.aar; do
  dir=${file%.aar}
  if [ ! -d "$dir" ]; then unzip -qo "$file" -d "$dir"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$gen" -F "$conf/resources.ap_"

cat > "$conf/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$conf/resources.ap_
android_custom_package=com.dianzhong.dxks01
PROPS
