/*
 * Loads the plugin's SVG icons as interface constants, each built by the icon helper from a
 * classpath path, and all set up together when the interface is first initialized.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public interface BizWorksIcons {
    // region Plugin
    Icon PLUGIN_ICON_12 = icon("/META-INF/pluginIcon_12.svg");
    Icon PLUGIN_ICON_13 = icon("/META-INF/pluginIcon_13.svg");
    Icon PLUGIN_ICON_16 = icon("/META-INF/pluginIcon_16.svg");
    Icon PLUGIN_ICON_16_DISABLE = icon("/META-INF/pluginIcon_16_disable.svg");
    Icon PLUGIN_ICON_20 = icon("/META-INF/pluginIcon_20.svg");
    // endregion
    Icon CODE_SCAN_ICON = icon("/META-INF/codeScan.svg");

    Icon EXTENSION_ICON = icon("/META-INF/extension.svg");
    Icon SPRING_SCAN_ICON = icon("/META-INF/springScan.svg");
    Icon LOAD_CONFIG_ICON = icon("/META-INF/loadConfig.svg");
    Icon VALIDATOR_ICON = icon("/META-INF/validator.svg");

    Icon YELLOW_ICON = icon("/META-INF/yellow.svg");
    Icon RED_ICON = icon("/META-INF/red.svg");
    Icon GREEN_ICON = icon("/META-INF/green.svg");
    Icon MODIFIED_ICON = icon("/META-INF/modified.svg");
    Icon ADD_ICON = icon("/META-INF/add.svg");
    Icon REMOVE_ICON = icon("/META-INF/remove.svg");
    Icon MYBATIS_ICON = icon("/META-INF/mybatisPlus.svg");
    Icon UPLOAD_ICON = icon("/META-INF/upload.svg");

    /**
     * These paths sit under /images/icons rather than /META-INF, so moving resources means
     * checking both roots.
     */
    Icon DSL_ICON = icon("/images/icons/dsl/file.svg");
    Icon DSL_MODEL = icon("/images/icons/dsl/model.svg");
    Icon DSL_MEMBER = icon("/images/icons/dsl/member.svg");
    Icon GEN_CODE = icon("/images/icons/code/generate.svg");

    /**
     * Leading slashes make paths absolute from the classpath root, resolved through this
     * interface's class; as a static interface method, implementing classes do not inherit it.
     */
    static Icon icon(String file) {
        return IconLoader.getIcon(file, BizWorksIcons.class);
    }
}
