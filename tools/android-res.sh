#!/usr/bin/env bash
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpacks every AAR listed (in Maven's order) by maven-dependency-plugin:build-classpath in $OUT/aars.txt
#  2. patches AAR res for aapt v1 (tools/aapt1-sanitize.py)
#  3. extracts each AAR's classes.jar (+ libs/*.jar) into $OUT/classes, so javac, kotlinc,
#     surefire and Robolectric all see the library classes (plain jar deps need nothing)
#     (test-scope AARs, listed in $OUT/aars-test.txt: classes only, into $OUT/test-classes)
#  4. runs aapt: R.java for the app package, the extra packages and every AAR package that
#     has resources (all with the same ids), and the compiled resources as $OUT/android/app.ap_
#  5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
# Usage: android-res.sh <basedir> <builddir> <app-package> <extra packages, colon-separated or empty>
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; EXTRA=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-res.sh: needs Debian packages: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

EXP=$OUT/aars; CLASSES=$OUT/classes; GEN=$OUT/generated-sources/r; APK=$OUT/android/app.ap_
mkdir -p "$EXP" "$CLASSES" "$GEN" "$OUT/android" "$OUT/test-classes/com/android/tools"

res_args=(); pkgs=()
[ -n "$EXTRA" ] && pkgs+=("$EXTRA")
# ordered list of AAR paths (Maven resolution order = overlay priority), from dependency:build-classpath
LIST=$OUT/aars.txt
# a changed dependency set leaves stale classes behind: start over
if ! cmp -s "$LIST" "$EXP/.list"; then rm -rf "$EXP" "$CLASSES"; mkdir -p "$EXP" "$CLASSES"; fi
IFS=: read -r -a aar_files < <(tr -d '\n' < "$LIST") || true
for aar in "${aar_files[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$EXP/$name
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then python3 "$(dirname "$0")/aapt1-sanitize.py" "$dir/res"; fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES"; fi
    done
    rm -f "$CLASSES/META-INF/MANIFEST.MF"
    touch "$dir/.stamp"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  # library code references its own <package>.R, generated here like AGP does at app build time
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# test-scope AARs: classes only (no resources), into test-classes
TLIST=$OUT/aars-test.txt
if [ -s "$TLIST" ]; then
  IFS=: read -r -a test_aars < <(tr -d '\n' < "$TLIST") || true
  for aar in "${test_aars[@]}"; do
    [ -n "$aar" ] || continue
    stamp=$OUT/test-classes/.aar-$(basename "$aar").stamp
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
      d=$(mktemp -d); unzip -q -o "$aar" 'classes.jar' 'libs/*' -d "$d" 2>/dev/null || true
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$OUT/test-classes"; fi
      done
      rm -rf "$d" "$OUT/test-classes/META-INF/MANIFEST.MF"; touch "$stamp"
    fi
  done
fi

cp "$LIST" "$EXP/.list"
extra=$(IFS=:; echo "${pkgs[*]}")
tmp=$(mktemp -d)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  --custom-package "$APP_PKG" ${extra:+--extra-packages "$extra"} \
  -J "$tmp" -F "$APK.tmp"
mv -f "$APK.tmp" "$APK"
# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar; the sanitizer dropped that attr
# (aapt v1 + Android 10 framework don't know it): alias it to the library's own lStar index
find "$tmp" -name R.java -exec sed -i -E \
  's/^([[:space:]]*)public static final int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
# only touch R.java files whose content changed (keeps incremental compiles quiet)
(cd "$tmp" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$tmp/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$tmp/$f" "$GEN/$f"; fi
done
rm -rf "$tmp"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) AAR res dirs; R classes for: $APP_PKG:$extra"
