/*
 * Stand-in for the IDE's API: a project, read from a project file of properties (targetType,
 * mainClass, appletPage, workingDirectory, arguments, classPath and sourcePath as path lists,
 * build: whether its build succeeds).
 */
package com.symantec.itools.vcafe.openapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class VisualProject
{
  File file;
  Properties props = new Properties();

  public VisualProject(File f) throws IOException {
    file = f;
    FileInputStream in = new FileInputStream(f);
    props.load(in);
    in.close();
  }

  public File getFile() {
    return file;
  }

  public BuildManager getBuildManager() {
    return new BuildManager();
  }

  public OptionSet getOptionSet() {
    return new OptionSet();
  }

  String get(String key) {
    return props.getProperty(key, "");
  }

  String[] paths(String key) {
    return props.getProperty(key) == null ? null : get(key).split(File.pathSeparator);
  }

  public class BuildManager
  {
    public boolean build(boolean wait) {
      return !get("build").equals("false");
    }
  }

  public class OptionSet
  {
    public ProjectOptions getProjectOptions() {
      return new ProjectOptions();
    }

    public DirectoriesOptions getDirectoriesOptions() {
      return new DirectoriesOptions();
    }
  }

  public class ProjectOptions
  {
    public int getTargetType() {
      return Integer.parseInt(props.getProperty("targetType", "0"));
    }

    public String getMainClass() {
      return get("mainClass");
    }

    public String getAppletPage() {
      return get("appletPage");
    }

    public String getWorkingDirectory() {
      return get("workingDirectory");
    }

    public String getProgramArguments() {
      return get("arguments");
    }
  }

  public class DirectoriesOptions
  {
    public String[] getFullClassPaths() {
      return paths("classPath");
    }

    public String[] getSourceFilesDirectories() {
      return paths("sourcePath");
    }
  }
}
