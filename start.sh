#!/bin/bash
# Starts the app under Robolectric with the start runner (see README): builds, then runs
# com.tencent.transfer.StartRunner, which reads input lines from standard input.
# Usage: ./start.sh [-Dphone.dir=DIR] [-Dtransfer.wifi.ip=127.0.0.1] [-Dphone.air=DIR] ... < input
# With NO_BUILD=1 the last build is used (so that two phones can start side by side).
set -e
cd "$(dirname "$0")"
if [ "$NO_BUILD" != 1 ]; then
    mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start-classpath.txt </dev/null >&2
fi
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native "$@" \
    -cp target/test-classes:target/classes:$(cat target/start-classpath.txt) com.tencent.transfer.StartRunner
