#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that target/aars holds, links the
# app's and the libraries' resources with aapt into R classes and target/resources.apk, and tells
# Robolectric where they are.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aars/$name
    case $name in
        monitor|espresso-idling-resource) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
        done
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g' \
                -e 's#(<attr)\s+format="[^"]*"([^>]*name="android:)#\1\2#g' {} +
            find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    fi
    # Test libraries' resources stay out of the app.
    [ -d "$dir/res" ] && [ "$out" = $T/classes ] && res+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.apk

# Each library's R class: its own symbols, with the values the app's R.txt gave them.
for dir in $T/aars/*/; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" = sami.pro.rendomchat ] && continue
    mkdir -p "$T/generated-sources/r/${pkg//.//}"
    awk -v pkg="$pkg" '
        NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
        ($2 " " $3) in val { body[$2] = body[$2] "        public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
        END {
            print "package " pkg ";\npublic final class R {"
            for (t in body) print "    public static final class " t " {\n" body[t] "    }"
            print "}"
        }' $T/R.txt "$dir/R.txt" > "$T/generated-sources/r/${pkg//.//}/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=sami.pro.rendomchat
EOF
