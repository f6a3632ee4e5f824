#!/bin/bash
# Build step run by Maven (antrun) before compiling: unpacks the AARs onto the class path, makes
# their resources readable by Debian's aapt v1, merges the manifests and runs aapt for R and the
# resource package. Arguments: the plugin class path (ASM, manifest merger).
set -e
T=target; CP="$1"
if [ ! -f $T/aar/.done ] || [ pom.xml -nt $T/aar/.done ]; then
  rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/test-classes $T/kae
  javac -d $T/remap -cp "$CP" build/Remap.java
  for scope in libs test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for aar in $T/aar-$scope/*.aar; do
      d=$T/aar/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      if [[ $d == *ultraviewpager* ]]; then
        java -cp "$T/remap:$CP" Remap "$d/classes.jar" "$d/jetified.jar" \
          android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager \
          android/support/v4/view/PagerAdapter=androidx/viewpager/widget/PagerAdapter \
          android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView
        mv "$d/jetified.jar" "$d/classes.jar"
      fi
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out -x 'META-INF/*'; done
      if [ -d "$d/res" ]; then
        grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        grep -rlE '<attr (format="[^"]*" )?name="android:' "$d/res" | xargs -r sed -i -E \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g'
        [ -d "$d/res/layout" ] && grep -rl '="@id/' "$d/res/layout" | xargs -r sed -i 's#="@id/#="@+id/#g'
      fi
    done
  done
  java -cp "$T/remap:$CP" Remap $T/kae-orig/kotlin-android-extensions-*.jar $T/kae/kotlin-android-extensions.jar \
    -empty 'org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar$Companion#reportRemovedError' \
    org/jetbrains/kotlin/com/intellij/=com/intellij/
  touch $T/aar/.done
fi
LIBS=(); PKGS=(); RES=()
for m in $T/aar/*/AndroidManifest.xml; do
  LIBS+=("$m"); PKGS+=($(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2))
  [ -d "$(dirname "$m")/res" ] && RES+=(-S "$(dirname "$m")/res")
done
java -cp "$CP" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
  --libs "$(IFS=:; echo "${LIBS[*]}")" --property PACKAGE=com.renlaza --remove-tools-declarations \
  --out $T/AndroidManifest.xml > $T/merger.log 2>&1 || { cat $T/merger.log; exit 1; }
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M $T/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S stubs/libs/res "${RES[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${PKGS[*]}"):com.tokmeapp" \
  -J $T/generated-sources/r -F $T/resources.ap_
