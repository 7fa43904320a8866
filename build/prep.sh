#!/bin/bash
# Unpacks the AARs (classes into target/classes, Robolectric's into target/test-classes), fixes their res
# for aapt v1, makes R.java (app R plus tiny library R classes), target/resources.ap_ and test_config.properties.
set -e
t=target a=target/aar r=target/generated-sources/r
mkdir -p $a $t/classes $t/test-classes/com/android/tools $t/ids/values
main=" $(tr : ' ' < $t/aars.txt) " res=
for f in $(tr : ' ' < $t/aars-test.txt); do
  d=$a/$(basename $f .aar) c=$t/test-classes
  [[ $main == *" $f "* ]] && c=$t/classes
  if [ ! -d $d ]; then
    unzip -qo $f -d $d
    if [ -d $d/res ]; then
      rm -rf $d/res/*-v3[0-9]* $d/res/*-v[4-9][0-9]*
      find $d/res -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    fi
  fi
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qn $j -d $c; done
  [ $c = $t/classes ] && [ -d $d/res ] && res="$res -S $d/res"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ir.synetor.synetor_users\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
R=$r/ir/synetor/synetor_users/R.java
[ -f $R ] && ! find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $R | grep -q . && exit
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_.]+' src/main/res $a/*/res | sed 's#.*/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > $t/ids/values/ids.xml
rm -rf $r && mkdir -p $r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res -S $t/ids -A src/main/assets -J $r -F $t/resources.ap_
sed -i 's/public static final class/public static class/' $R
for p in $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/*/AndroidManifest.xml | sort -u); do
  mkdir -p $r/${p//.//}
  { echo "package $p; public final class R {"
    sed -n 's/^ *public static class \([a-z]*\) {/public static class \1 extends ir.synetor.synetor_users.R.\1 {}/p' $R
    echo '}'; } > $r/${p//.//}/R.java
done
