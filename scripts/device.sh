#!/usr/bin/env bash
# README's start command: builds the app and its tests, then runs the device stand-in
# (host.Device) on the typed lines of standard input. Arguments go to the JVM, for example
# -Ddevice.camera.picture=card.png. The WeChat OpenSDK's classes carry no stack map frames, which the
# JVM's verifier asks of class files since Java 7: the device runs the app's classes unverified.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/device.classpath -Dmdep.includeScope=test </dev/null
exec java -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "$@" \
    -cp "target/test-classes:target/classes:$(cat target/device.classpath)" host.Device
