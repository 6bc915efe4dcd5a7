#!/usr/bin/env bash
# Starts the app on the device stand-in (stub.Device) under Robolectric, with the stub server up:
# it prints each screen and reads commands from standard input.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/aar/monitor/classes.jar" \
  org.junit.runner.JUnitCore stub.Device
