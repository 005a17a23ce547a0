/*
 * Test helper that runs the content server as a child process and collects its output lines into
 * log.
 */
package com.cloud.reader.zone.novelzone;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * stubs/server/ContentServer.java run as a child process on a free port, over a temp folder with
 * book b1 of 25 chapters c01.txt .. c25.txt ("chapter N"); log holds the requests it served.
 */
class ContentServerProcess {

    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    final String address;
    private final Process process;

    ContentServerProcess() throws IOException {
        File book = new File(Files.createTempDirectory("books").toFile(), "b1");
        book.mkdirs();
        for (int i = 1; i <= 25; i++) {
            Files.write(new File(book, String.format("c%02d.txt", i)).toPath(),
                    ("chapter " + i).getBytes(StandardCharsets.UTF_8));
        }
        // Runs the single source file through the java launcher, with the path taken relative to
        // the working directory. It passes the book root and port 0, so the server picks a free
        // port.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/ContentServer.java", book.getParent(), "0").redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Blocks until the server prints its first line, which must be "port N"; because stderr is
        // merged, a startup error arrives here instead and the parse throws.
        String first = out.readLine();
        address = "http://127.0.0.1:" + Integer.parseInt(first.replace("port ", "")) + "/";
        // Reads the remaining lines on a daemon thread, so an unfinished read cannot keep the test
        // JVM alive.
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        log.add(line);
                    }
                } catch (IOException e) {
                    // the server stopped
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    void stop() {
        process.destroy();
    }
}
