#!/bin/bash
# Unpacks the libraries that pom.xml copies to target/libs into target/classes, and makes R for the
# app and the AARs with Debian's aapt (packages aapt and android-framework-res).
set -e
cd target
rm -rf aars gen && mkdir -p aars gen classes/com/android/tools
res=() packages=()
for lib in libs/*; do
  name=$(basename "$lib")
  case $lib in
    *.jar) unzip -qo "$lib" -d classes ;;
    *.aar)
      unzip -qo "$lib" -d "aars/$name"
      for jar in "aars/$name"/classes.jar "aars/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
      done
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aars/$name/AndroidManifest.xml")")
      if [ -d "aars/$name/res" ]; then
        # aapt 1 knows neither the <id> shorthand nor android:lStar (API 31)
        find "aars/$name/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
          -e 's/<attr name="android:lStar"/<attr format="float" name="android_lStar"/g' {} +
        res+=(-S "aars/$name/res")
      fi ;;
  esac
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$(realpath ../src/main/AndroidManifest.xml)" \
  "$(realpath res.apk)" > classes/com/android/tools/test_config.properties
