#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Called by exec-maven-plugin at
# generate-sources, after maven-dependency-plugin copied (initialize phase)
#   target/aar-files/main/*.aar  AARs of compile scope (transitively resolved, <type>aar</type>)
#   target/aar-files/all/*.aar   AARs of every scope (adds test ones, e.g. androidx.test:monitor)
#   target/kotlin-plugins/kotlin-android-extensions.jar
# Steps:
#  0. patch the kotlin-android-extensions compiler plugin (build/PatchKae.java)
#  1. unzip each AAR into target/aars/<name>/; its classes.jar + libs/*.jar are extracted into
#     target/aar-classes (compile scope) or target/aar-test-classes (test-only AARs), for kotlinc's
#     -classpath, and hard-linked into target/classes / target/test-classes, which javac, surefire
#     and exec:java have on their class paths already
#  2. aapt (v1, Debian) over src/main/res + the compile AARs' res/: R.java for the app package and
#     for every AAR package (--extra-packages), plus target/resources.ap_ (binary resources)
#  3. com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3
AARS=$TARGET/aars
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
GEN=$TARGET/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android.sh: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

AAR_CLASSES=$TARGET/aar-classes
AAR_TEST_CLASSES=$TARGET/aar-test-classes
rm -rf "$AAR_CLASSES" "$AAR_TEST_CLASSES"
mkdir -p "$CLASSES" "$TEST_CLASSES/com/android/tools" "$AAR_CLASSES" "$AAR_TEST_CLASSES"

# 0. kotlin-android-extensions without its "no longer supported" error
KAE=$TARGET/kotlin-plugins/kotlin-android-extensions.jar
if [ ! -f "${KAE%.jar}-patched.jar" ] || [ "$KAE" -nt "${KAE%.jar}-patched.jar" ]; then
  java "$BASE/build/PatchKae.java" "$KAE" "${KAE%.jar}-patched.jar"
fi

# 1. AARs
rm -rf "$AARS"; mkdir -p "$AARS"
main_aars=()
for f in "$TARGET"/aar-files/all/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  mkdir -p "$AARS/$n" && (cd "$AARS/$n" && jar xf "$f")
  if [ -f "$TARGET/aar-files/main/$n.aar" ]; then dest=$AAR_CLASSES; main_aars+=("$n"); else dest=$AAR_TEST_CLASSES; fi
  for j in "$AARS/$n"/classes.jar "$AARS/$n"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$j")
  done
done
rm -f "$AAR_CLASSES/META-INF/MANIFEST.MF" "$AAR_TEST_CLASSES/META-INF/MANIFEST.MF"
cp -al "$AAR_CLASSES/." "$CLASSES/" 2>/dev/null || cp -a "$AAR_CLASSES/." "$CLASSES/"
cp -al "$AAR_TEST_CLASSES/." "$TEST_CLASSES/" 2>/dev/null || cp -a "$AAR_TEST_CLASSES/." "$TEST_CLASSES/"
# AAR res is written for aapt2; rewrite what aapt v1 rejects:
#  <id name="x"/>                            -> "Found tag id where item is expected"
#  <attr format=".." name="android:alpha"/>  -> 'Attribute "android:alpha" has already been defined' (constraintlayout 2.x)
#  layout attr="@id/x" before x is declared  -> "No resource found that matches the given name" (material 1.3+)
find "$AARS" -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find "$AARS" -path '*/res/layout*/*.xml' -exec sed -i -E 's#="@id/#="@+id/#g' {} +

# 2. aapt
res_args=(); extra=()
[ -d "$BASE/src/main/res" ] && res_args+=(-S "$BASE/src/main/res")
for n in "${main_aars[@]}"; do
  d=$AARS/$n
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # com.android.support AARs: classes only; their res clash with androidx's ("already defined with
  # incompatible format"), so their R class is generated from the androidx resources of the same names
  case "$n" in com.android.support.*) ;; *) res_args+=(-S "$d/res") ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && extra+=("$p")
done
# the app's own vendored code that reads its R from another package (same resources as the app's R)
extra+=("album.offer.gyh.com.offeralbum" "com.jalnero.library_base")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  ${extra_csv:+--extra-packages "$extra_csv"} \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# 3. Robolectric build-system API (read from the test class path)
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$PKG
PROPS
echo "android.sh: ${#main_aars[@]} compile AARs, R classes for: $PKG:$extra_csv"
