#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency into target/aar/.
#  1. unpacks each AAR and its classes.jar (and libs/*.jar) into target/classes
#  2. runs aapt over the app res + every AAR res -> R.java for the app and every library package,
#     and the binary resource package target/resources.ap_ (with the app's assets)
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
set -euo pipefail
BASE=$1 TARGET=$2 APP_PACKAGE=$3
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$TARGET/classes" "$GEN" "$TARGET/test-classes/com/android/tools"
res_args=()
packages=()
for file in "$AAR_DIR"/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$TARGET/classes" && jar xf "$jar")
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
