/*
 * Reads a pom file into a Maven Model; a missing file and malformed XML both surface as a
 * RuntimeException wrapping the cause.
 */
package com.alibaba.bizworks.codeinsight.utils;

import java.io.FileReader;
import java.io.Reader;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;

public class MavenUtils {
    public static Model load(String pomFile) {
        try {
            MavenXpp3Reader reader = new MavenXpp3Reader();

            try (Reader fileReader = new FileReader(pomFile)) {
                return reader.read(fileReader);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
