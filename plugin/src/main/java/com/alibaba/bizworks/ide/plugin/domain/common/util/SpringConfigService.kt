/*
 * Works out the Spring servlet context path of an IntelliJ project by reading its configuration
 * files. YAML and properties files come from the project-scope file type index and are filtered by
 * name. Each remaining file is parsed into two maps keyed by file name, one for context paths and
 * one for active profiles. One path is then picked: a value shared by every file first, then a
 * profile-specific path, then a fixed file-name priority. Nothing is cached, so each call rescans
 * and reparses the files.
 */
package com.alibaba.bizworks.ide.plugin.domain.common.util

import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.plugin.domain.apiscan.SpringConfigNameList
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.indexing.FileBasedIndex
import org.apache.commons.configuration.PropertiesConfiguration
import org.jetbrains.yaml.YAMLFileType

@Service
class SpringConfigService(val project: Project) {

  /**
   * Only SERVER_SERVLET_CONTEXT_PATH is supported; any other key, or a project with no matching
   * config files, yields null.
   */
  fun getSpringConfigPath(key: String): String? {
    val allConfigFiles = this.getAllConfigFiles()
    if (allConfigFiles.isEmpty()) {
      return null
    }
    if (key == SpringConfigNameList.SERVER_SERVLET_CONTEXT_PATH) {
      return this.getContextPath(allConfigFiles)
    }
    return null
  }

  private fun getAllConfigFiles(): List<VirtualFile> {
    val fullConfigNames = SpringConfigNameList.getFullConfigFileName()
    val allConfigFiles: MutableList<VirtualFile> = mutableListOf()
    val rightConfigFiles: MutableList<VirtualFile> = mutableListOf()
    // projectScope limits the search to project content, so config files inside library jars are
    // not considered.
    val yamlFiles: Collection<VirtualFile> = FileBasedIndex.getInstance()
      .getContainingFiles(
        FileTypeIndex.NAME,
        YAMLFileType.YML, GlobalSearchScope.projectScope(project)
      )

    allConfigFiles.addAll(yamlFiles)

    val fileTypeManager = FileTypeManager.getInstance()
    val modelFileType = fileTypeManager.getFileTypeByExtension("properties")
    val configFiles: Collection<VirtualFile> =
      FileBasedIndex.getInstance().getContainingFiles(
        FileTypeIndex.NAME, modelFileType,
        GlobalSearchScope.projectScope(project)
      )
    allConfigFiles.addAll(configFiles)
    // forEach returns Unit, so the let discards it and returns rightConfigFiles. The when adds a
    // file at most once; application-dev.yml is kept through the application- prefix, while a
    // plain application.yml is kept only if getFullConfigFileName lists it.
    return allConfigFiles.forEach { configFile ->
      when {
        fullConfigNames.contains(configFile.name) -> rightConfigFiles.add(configFile)
        configFile.name.startsWith("bootstrap-") -> rightConfigFiles.add(configFile)
        configFile.name.startsWith("application-") -> rightConfigFiles.add(configFile)
      }
    }.let {rightConfigFiles }

  }

  private fun getContextPath(allConfigFiles: List<VirtualFile>): String? {
    // All maps are keyed by bare file name, so same-named files in different modules overwrite
    // each other and the later one in scan order wins.
    val configPathMap: MutableMap<String, String> = LinkedHashMap<String, String>()

    val profilesActiveMap: MutableMap<String, String> = LinkedHashMap<String, String>()

    val activeContextPath: MutableMap<String, String> = LinkedHashMap<String, String>()
    for (file in allConfigFiles) {
      // Every file not ending in .properties is parsed as YAML.
      if (file.name.endsWith(".properties")) {
        val config = PropertiesConfiguration()
        file.inputStream.use { config.load(it) }

        val contextPath: String? = config.getString(SpringConfigNameList.SERVER_SERVLET_CONTEXT_PATH)
        if (!contextPath.isNullOrEmpty()) {
          configPathMap[file.name] = contextPath
        }

        val profilesActive: String? = config.getString(SpringConfigNameList.SPRING_PROFILES_ACTIVE)
        if (!profilesActive.isNullOrEmpty()) {
          profilesActiveMap[file.name] = profilesActive
        }

      } else {
        // A file that fails to parse, or whose root is not a map, is skipped by continue.
        val map: HashMap<String, Any> =
          (try {
            file.inputStream.use { yaml.readValue(it, HashMap::class.java) }
          } catch (e: Exception) {
            null
          }) as? HashMap<String, Any> ?: continue

        var contextPath: String? = null
        // Walks server.servlet.context-path through nested maps, and spring.profiles.active below
        // the same way; a missing level leaves the value null and the file adds nothing.
        if (map["server"] != null) {
          val serverMap = map["server"] as HashMap<String, Any>
          if (serverMap.isNotEmpty() && serverMap["servlet"] != null) {
            val servletMap = serverMap["servlet"] as HashMap<String, Any>
            if (serverMap.isNotEmpty() && servletMap["context-path"] != null) {
              contextPath = servletMap["context-path"] as String
            }
          }
          if (!contextPath.isNullOrEmpty()) {
            configPathMap[file.name] = contextPath
          }
        }

        var profilesActive: String? = null
        if (map["spring"] != null) {
          val springMap = map["spring"] as HashMap<String, Any>
          if (springMap.isNotEmpty() && springMap["profiles"] != null) {
            val profileMap = springMap["profiles"] as HashMap<String, Any>
            if (profileMap.isNotEmpty() && profileMap["active"] != null) {
              profilesActive = profileMap["active"] as String
            }
          }
        }

        if (!profilesActive.isNullOrEmpty()) {
          profilesActiveMap[file.name] = profilesActive
        }
      }
    }

    return this.getResultConfigForContextPath(configPathMap, profilesActiveMap, activeContextPath)
  }


  private fun getResultConfigForContextPath(
    configPathMap: Map<String, String>, profilesActiveMap: Map<String, String>,
    activeContextPathMap: MutableMap<String, String>
  ): String? {
    if (configPathMap.isNotEmpty()) {
      val defaultPath: String? = this.getDefaultConfigForContextPath(configPathMap)
      if (defaultPath != null) {
        return defaultPath
      }

      if (profilesActiveMap.isEmpty()) {
        // The priority helper only looks up base file names, so if only files such as
        // application-dev.yml hold paths the result is null.
        return this.getSortConfigForContextPath(configPathMap)
      }

      // Pairs each file that declares an active profile with its profile-specific sibling: key
      // application.yml with profile dev looks up application-dev.yml, and a hit is stored under
      // application.yml. Only the first two dot-separated parts of the key build the name.
      for ((key, value1) in profilesActiveMap) {
        val fileNameSplit = key.split(".")
        val name = fileNameSplit[0]
        val flag = fileNameSplit[1]
        val value = configPathMap[name + "-" + value1 + "." + flag]
        if (value != null) {
          activeContextPathMap[key] = value
        }
      }
      // If no profile sibling has a context path, fall back to the fixed priority over all
      // collected paths.
      return if (activeContextPathMap.isNotEmpty()) {
        this.getSortActiveConfigForContextPath(activeContextPathMap)
      } else {
        this.getSortConfigForContextPath(configPathMap)
      }
    }
    return null
  }


  /**
   * Keys are base file names that declared a profile, and values are paths from their profile
   * siblings. The first hit wins in the order application.properties, application.yml,
   * application.yaml, bootstrap.yml, bootstrap.yaml, bootstrap.properties.
   */
  private fun getSortActiveConfigForContextPath(activeContextPathMap: Map<String, String>): String? {
    var s = activeContextPathMap["application.properties"]
    if (s == null) {
      s = activeContextPathMap["application.yml"]
      if (s == null) {
        s = activeContextPathMap["application.yaml"]
        if (s == null) {
          s = activeContextPathMap["bootstrap.yml"]
          if (s == null) {
            s = activeContextPathMap["bootstrap.yaml"]
            if (s == null) {
              s = activeContextPathMap["bootstrap.properties"]
            }
          }
        }
      }
    }
    return s
  }

  /**
   * Same priority order applied to the raw per-file paths; profile-specific names are never looked
   * up here.
   */
  private fun getSortConfigForContextPath(configPathMap: Map<String, String>): String? {
    var s = configPathMap["application.properties"]
    if (s == null) {
      s = configPathMap["application.yml"]
      if (s == null) {
        s = configPathMap["application.yaml"]
        if (s == null) {
          s = configPathMap["bootstrap.yml"]
          if (s == null) {
            s = configPathMap["bootstrap.yaml"]
            if (s == null) {
              s = configPathMap["bootstrap.properties"]
            }
          }
        }
      }
    }
    return s
  }


  /**
   * Returns the path when every collected file agrees on it, so application.yml and
   * application-dev.yml both set to /api give /api; differing values give null. The caller passes
   * only non-empty maps, so findFirst always has a value.
   */
  private fun getDefaultConfigForContextPath(configPathMap: Map<String, String>): String? {
    if (configPathMap.values.size == 1) {
      return configPathMap.values.stream().distinct().findFirst().get()
    }

    return if (configPathMap.values.stream().distinct().count() == 1L) {
      configPathMap.values.stream().distinct().findFirst()
        .get()
    } else null
  }
}
