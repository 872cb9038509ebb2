/*
 * Produces the text of a Maven settings.xml together with the path it belongs at, and writing the
 * file is left to the caller. Generate builds an Xpp3Dom tree, serialises it after a hand-written
 * XML declaration, and adds a trailing newline. Resolving the path creates the project root
 * directory when it is missing.
 */
package com.alibaba.bizworks.codeinsight.generator.maven;

import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;

import java.io.File;
import java.io.StringWriter;

import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.codehaus.plexus.util.xml.Xpp3DomWriter;

/**
 * Builds the project's own settings.xml at the project root, for use with "mvn -s settings.xml".
 * It keeps the user's local repository and registers the Spring Boot plugin group, so goals such
 * as "spring-boot:run" resolve by prefix in every module.
 */
public class DefaultSettingsGenerator implements SettingsGenerator {

    /**
     * Used both as xmlns and as the first half of xsi:schemaLocation, whose value is the namespace
     * and the schema file separated by a space.
     */
    private static final String SETTINGS_NS = "http://maven.apache.org/SETTINGS/1.0.0";

    private final ProjectMeta projectMeta;

    public DefaultSettingsGenerator(ProjectMeta projectMeta) {
        this.projectMeta = projectMeta;
    }

    @Override
    public GeneratedSettingsMeta generate() {
        Xpp3Dom settings = new Xpp3Dom("settings");
        settings.setAttribute("xmlns", SETTINGS_NS);
        settings.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        settings.setAttribute("xsi:schemaLocation", SETTINGS_NS + " http://maven.apache.org/xsd/settings-1.0.0.xsd");

        // The ${user.home} placeholder is written literally and Maven resolves it when it reads
        // the settings, so the file does not hold the generating machine's home path.
        settings.addChild(element("localRepository", "${user.home}/.m2/repository"));

        Xpp3Dom pluginGroups = new Xpp3Dom("pluginGroups");
        pluginGroups.addChild(element("pluginGroup", "org.springframework.boot"));
        settings.addChild(pluginGroups);

        StringWriter writer = new StringWriter();
        // The XML declaration is written by hand before the element tree is serialised.
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        Xpp3DomWriter.write(writer, settings);
        writer.write("\n");
        return new GeneratedSettingsMeta(writer.toString(), getOrCreatePathAndFile());
    }

    private static Xpp3Dom element(String name, String value) {
        Xpp3Dom dom = new Xpp3Dom(name);
        dom.setValue(value);
        return dom;
    }

    /**
     * This creates the root directory and any missing parents but not the file itself; for
     * example, root /work/demo gives /work/demo/settings.xml.
     */
    private String getOrCreatePathAndFile() {
        String path = projectMeta.getProjectRootPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + "/settings.xml";
    }
}
