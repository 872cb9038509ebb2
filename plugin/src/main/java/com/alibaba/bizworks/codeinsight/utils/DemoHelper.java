/*
 * Reads a classpath resource as UTF-8 text, joining its lines with the platform line separator, so
 * no trailing newline is kept.
 */
package com.alibaba.bizworks.codeinsight.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

public class DemoHelper {
    public static String loadDemoContent(String demoFile) {
        try (InputStream inputStream = DemoHelper.class.getClassLoader().getResourceAsStream(demoFile)) {
            if (inputStream == null) {
                // This is thrown inside the try, so the outer catch rewraps it as a
                // RuntimeException as well.
                throw new IllegalArgumentException("File not found: " + demoFile);
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                return reader.lines().collect(Collectors.joining(System.lineSeparator()));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
