#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class paths, runs Debian's aapt to make R
# and the resource package that Robolectric loads, and writes Robolectric's test_config.properties.
# Args: aar-dir gen-dir classes-dir framework-res.apk target-dir
set -e
AAR=$1 GEN=$2 CLASSES=$3 FRAMEWORK=$4 TARGET=$5
BASE=$(cd "$(dirname "$0")/.." && pwd)
TESTLIBS=$TARGET/test-libs
mkdir -p "$GEN" "$CLASSES" "$TESTLIBS/com/android/tools"
RES_ARGS=() PACKAGES=()
for f in "$AAR"/*.aar; do
  name=$(basename "$f" .aar)
  dir=$AAR/$name
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
  fi
  # androidx.test AARs are Robolectric's own: test class path only
  case $name in androidx.*) dest=$TESTLIBS ;; *) dest=$CLASSES ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  case $name in androidx.*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# Each skin of src/main/skin/<name> (its own manifest and res) becomes the asset skin/<name>/<name>.skin.
SKINS=$TARGET/skin-assets
for d in "$BASE"/src/main/skin/*/; do
  [ -d "$d" ] || continue
  n=$(basename "$d"); mkdir -p "$SKINS/skin/$n"
  aapt package -f -M "$d/AndroidManifest.xml" -I "$FRAMEWORK" -S "$d/res" -F "$SKINS/skin/$n/$n.skin"
done
[ -d "$SKINS" ] && ASSETS+=(-A "$SKINS")
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" -J "$GEN" \
  --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
cat > "$TESTLIBS/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.prisanor
PROPS
