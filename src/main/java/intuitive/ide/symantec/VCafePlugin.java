/*
 * Hooks an OptimizeIt profiler into the Visual Cafe IDE. init adds an OptimizeIt menu under Tools
 * (or on the menu bar), starts tracking the active project and loads saved options; destroy saves
 * the options, drops the project listener and sends STOP_GUI. Menu selections reach
 * actionPerformed, which turns each action command into an inherited performCommand call or opens
 * a dialog. The public getters read the current project's settings (program type, main class,
 * paths, arguments) and the JDK location. init must run first: it sets env, and destroy does
 * nothing while env is null.
 */
package intuitive.ide.symantec;

import com.sun.java.swing.JLabel;
import com.sun.java.swing.JOptionPane;
import com.symantec.itools.vcafe.openapi.InvalidPersistentAttributeException;
import com.symantec.itools.vcafe.openapi.ProjectSystemAdapter;
import com.symantec.itools.vcafe.openapi.VisualCafe;
import com.symantec.itools.vcafe.openapi.VisualMenuItem;
import com.symantec.itools.vcafe.openapi.VisualProject;
import com.symantec.itools.vcafe.openapi.pluginapi.JPluginDialog;
import com.symantec.itools.vcafe.openapi.pluginapi.Plugin;

import intuitive.ide.option11.AboutDialog;
import intuitive.ide.option11.BasePlugin;
import intuitive.ide.option11.Options;
import intuitive.ide.option11.OptionsDialog;
import intuitive.optit.OptItUtil;
import intuitive.remote.Controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import netscape.util.Deserializer;
import netscape.util.Hashtable;
import netscape.util.Serializer;

public class VCafePlugin extends BasePlugin implements Plugin, ActionListener
{
    /**
     * IDE handle obtained in init; null means the plugin never set itself up.
     */
    VisualCafe env;
    /**
     * Project whose settings the getters read; set from the IDE's target project in init and
     * replaced by the listener whenever the active project changes.
     */
    VisualProject currentProject;
    /**
     * Kept so destroy can unregister the same listener instance that init registered.
     */
    ProjectSystemAdapter adapter;
    OptionsDialog optionsDialog;
    AboutDialog aboutDialog ;
    WaitingDialog waitingDialog ;
    /**
     * When true, init opens a log file and printDebug writes to it; when false, printDebug ignores
     * its argument.
     */
    boolean debug = false;
    PrintStream debugStream;
    Menu menu;
    boolean subprocess = false;

  public VCafePlugin() {
  }

  public void init() {
    env = VisualCafe.getVisualCafe();
    // Without a VisualCafe instance no menu, listener or options are set up, and destroy does
    // nothing.
    if (env == null) {
      return;
    }

    // The log stream is opened only when debug is on, before any menu entry can trigger
    // printDebug.
    if (debug) {
      try {
	  FileOutputStream out = new FileOutputStream("C:\\TEMP\\oi.log");
	  debugStream = new PrintStream(out);
      } catch (IOException e) {
      }
    }

    MenuBar menubar = env.getMenuBar();

    // Construct an OptimizeIt sub-menu in VCafe's menubar
    menu = new Menu("OptimizeIt");
    addEntry(menu, "Start profiling",
               "Start profiling the current applet/application", "START");
    addEntry(menu, "Stop profiling", "Stop profiling", "STOP");
    menu.addSeparator();
    addEntry(menu, "To front",
                "Move OptimizeIt window to the front", "TO_FRONT");
    addEntry(menu, "Close", "Close OptimizeIt", "QUIT");
    menu.addSeparator();
    addEntry(menu, "Options...","Configure OptimizeIt's Options", "OPTIONS");
    addEntry(menu, "About...","About", "ABOUT");

    // Below is the code that lets OptimizeIt to be placed in the Tools menu.
    Menu toolsMenu = null;
    // Finds the Tools menu by its exact label "&Tools"; if no menu matches, the OptimizeIt menu is
    // appended to the menu bar itself.
    int nmenus = menubar.getMenuCount();
    for (int count = 0; count < nmenus; ++count)
      if (menubar.getMenu(count).getLabel().equals("&Tools")) {
        toolsMenu = menubar.getMenu(count);
        break;
      }

    if (toolsMenu != null) {
      toolsMenu.addSeparator();
      toolsMenu.add(menu);
    } else
      menubar.add(menu);



    // track current project
    currentProject = env.getTargetProject();
    // The anonymous adapter keeps currentProject in step with the IDE, so later menu commands act
    // on whichever project is active at that moment.
    env.addProjectSystemListener(adapter = new ProjectSystemAdapter() {
      public void activeProjectChanged(VisualProject p) {
        currentProject = p;
      }
    });


    // Options are stored as a serialized Hashtable string under the "options" attribute of this
    // class; any failure while reading or restoring is printed and init still completes.
    try {
      // read application preferences
      String optionsString = (String)env.getAttributes().getPersistentAttributeValue(this.getClass(), "options");
      if (optionsString != null) {
        // restore saved preferences
        Hashtable optionsValues = (Hashtable)Deserializer.deserializeObject(optionsString);
        Options.initFromValues(optionsValues);                                 
      } else 
        Options.commit(); // write defaults
    } catch (Exception e) {          
      System.out.println("Cannot read options");
      e.printStackTrace();
    }

  }

  /**
   * Saves options before unregistering, and closes any running OptimizeIt GUI so it does not
   * outlive the IDE session.
   */
  public void destroy() {
    if (env == null)
      return;
    saveOptions();
    env.removeProjectSystemListener(adapter);
    performCommand(Controller.STOP_GUI, null);
  }

  /**
   * Nothing goes into the project stream; options persist through the IDE's attribute store in
   * saveOptions.
   */
  public void save(OutputStream os, boolean saveAs) {
    return;
  }

  public void restore(InputStream is, boolean restoreAs) {
    return;
  }

  public void getPluginInfo() {
    return;
  }
  
  /**
   * Serializes the current Options table and writes it back under the same "options" key that init
   * reads.
   */
  void saveOptions() {
         try {     
            env.getAttributes().setPersistentAttributeValue(this.getClass(), "options", 
              Serializer.serializeObject(Options.options()));                                    
        } catch (InvalidPersistentAttributeException e) {          
            System.out.println("Cannot write options");
        } catch (Exception e) {
          System.out.println(e);
          e.printStackTrace();
        }  
  }

  /**
   * Implement interface java.awt.event.ActionListener
   */
  public void actionPerformed(ActionEvent ev)
  {
      // Events from anything other than a MenuItem leave command empty, so none of the branches
      // below run.
      Object source = ev.getSource();
      String command = "";
      if (source instanceof MenuItem) {
        command = ((MenuItem)source).getActionCommand();
      }

      // Profiling starts only after canStartProfiling succeeds, and START_PROFILING is sent only
      // if START_GUI reports success; the waiting dialog is created once, reused, and hidden in
      // either case.
      if (command.equals("START")) {
        if (canStartProfiling()) {
            if (waitingDialog == null) waitingDialog = new WaitingDialog(this);
            waitingDialog.show("Launching OptimizeIt...");
            if (performCommand(Controller.START_GUI, null)) {
                waitingDialog.setMessage("Starting profiling...");
                performCommand(Controller.START_PROFILING, null);
            }
            waitingDialog.hide();
        }

      } else if (command.equals("STOP")) {
        performCommand(Controller.STOP_PROFILING, null);

      } else if (command.equals("QUIT")) {
        performCommand(Controller.STOP_GUI, null);

      } else if (command.equals("TO_FRONT")) {
        performCommand(Controller.TO_FRONT, null);
      }
      else if (command.equals("OPTIONS"))
      {
          // The dialog is built once and reused; options are written to the attribute store as
          // soon as show returns.
          if (optionsDialog == null)
             optionsDialog = new OptionsDialog(new Frame(), true);
          optionsDialog.show();
          saveOptions();
      }
      else if (command.equals("ABOUT"))
      {
          if (aboutDialog == null)
            aboutDialog = new AboutDialog(new Frame(),"OptimizeIt Plugin for VisualCafe", true);
          aboutDialog.show();
      }

  }

    /**
     * A project target type of 3 gives "applet" and any other value gives "application"; with no
     * project the answer is "applet".
     */
    public String programType() {
      
      if (currentProject == null)
        return "applet";
      
      if ( currentProject.getOptionSet().getProjectOptions().getTargetType() == 3) 
        return "applet";        
      else 
        return "application";
    }

    /**
     * Like the other project getters below, this reads the current project's settings directly.
     */
    public String appletPath()
    {
        return currentProject.getOptionSet().getProjectOptions().getAppletPage();
    }

    public String applicationClass()
    {
        printDebug("Application class returned"+    currentProject.getOptionSet().getProjectOptions().getMainClass());
        return currentProject.getOptionSet().getProjectOptions().getMainClass();
    }

    public String appletCWD()
    {
        return currentProject.getOptionSet().getProjectOptions().getWorkingDirectory();
    }

    public String applicationCWD()
    {
        return currentProject.getOptionSet().getProjectOptions().getWorkingDirectory();
    }

    public String extraJavaParameters() {
        return "";
    }

    public String extraProgramParameters()
    {
        return currentProject.getOptionSet().getProjectOptions().getProgramArguments();
    }

    /**
     * Returns the project's full class path entries, or null when no project is active.
     */
    public String[] classPath()
    {
        if (currentProject == null) return null;
        return currentProject.getOptionSet().getDirectoriesOptions().getFullClassPaths();
    }

    /**
     * Source directories plus the project file's directory. For a project file a/b/p.vep with
     * source directories [s], the result is [s, a/b].
     */
    public String[] sourcePath()
    {
        if (currentProject == null) return null;
        String projectDir = currentProject.getFile().getPath();
        // VC doesn't contain project's dir in source path
        // try to find it by cutting off the last path component
        String[] src;

        // Without a separator in the path there is no parent directory to add, so the configured
        // directories are returned unchanged and may be null.
        int slash = projectDir.lastIndexOf(File.separatorChar);
        if (slash != -1) {
                projectDir = projectDir.substring(0, slash);
                src = currentProject.getOptionSet().getDirectoriesOptions().getSourceFilesDirectories();
                if (src == null)
                  src = new String[0];
                // The array is one longer so the project directory goes last, after the configured
                // entries.
                String[] fullsrc = new String[src.length + 1];
                if (src.length > 0)
                  System.arraycopy(src, 0, fullsrc, 0, src.length);
                fullsrc[src.length] = projectDir;
                src = fullsrc;
        } else {
          src = currentProject.getOptionSet().getDirectoriesOptions().getSourceFilesDirectories();
        }
        return src;
    }

    public String projectName()
    {
        if (currentProject == null) return "Untitled";
        File f = currentProject.getFile();
        // The result joins the project file's directory and its name with a separator; with no
        // project it is "Untitled".
        return f.getParent() +File.separator+ f.getName();
    }

    public String pluginVersion()
    {
        return "1.0e";
    }

    public String pluginName()
    {
        return "OptimizeIt Plugin for Symantec Visual Cafe";
    }

    /**
     * Uses java.home unless java.home/Lib/debug.properties has a sun_vm_path entry, in which case
     * that entry's path with its last two components removed is returned.
     */
    public String jdkLocation()
    {
        String home = System.getProperty("java.home");

        // try to read alternative jdk location if it's specified in file
        String debprop = home    + File.separator + "Lib" + File.separator  + "debug.properties";
        File f = new File(debprop);
        String jdk = null;
        if (f.exists()) {
            StringBuffer sbuf = new StringBuffer();
            int t;
            FileInputStream in;

            try {
                in = new FileInputStream(f.getPath());
            } catch (IOException ie) {
                in = null;
            }
            if (in != null) {
                // Reads the file one byte at a time into sbuf, treating each byte as a char; a
                // read error stops at whatever was read so far.
                while (true) {
                    try {
                        t = in.read();
                      } catch (IOException ex2) {
                        break;
                      }
                    if (t != -1)
                        sbuf.append((char)t);
                    else
                        break;
                }
                try {
                    in.close();
                } catch (IOException ie) {
                }
            }

            String fl = sbuf.toString();
            // 12 is the length of "sun_vm_path=", so the value starts right after the marker and
            // runs to the next newline or to the end of the file.
            int sp = fl.indexOf("sun_vm_path=");
            if (sp != -1) {
                int le = fl.indexOf("\n", sp + 12);
                String jdbin;
                if (le == -1)
                    jdbin = fl.substring(sp + 12);  // strip "sun_vm_path="
                else
                    jdbin = fl.substring(sp + 12, le); // strip "sun_vm_path="
                // Two removals turn a value like x/jdk/bin/java into x/jdk.
                jdk = OptItUtil.stringByRemovingLastPathComponent(OptItUtil.stringByRemovingLastPathComponent(jdbin));
            }


        }
        if (jdk != null) 
          return jdk;

        return System.getProperty("java.home");
    }

    /**
     * Needs an active project; an application must also name its main class, or the user is told
     * and false is returned. Otherwise the result is whatever build(true) on the project's build
     * manager returns.
     */
    public boolean canStartProfiling(){
      if (currentProject == null)
        return false;

      if (programType().equals("application")) {
        if (applicationClass() == null || applicationClass().equals("")) {
          JOptionPane.showMessageDialog(null, "Please check that you have properly specified the name\nof the class containing main in your project settings.");          
          return false;
        }
      }

      return currentProject.getBuildManager().build(true);
    }

    /**
     * Each entry sends its action command to this plugin's actionPerformed and shows
     * shortdescription as its message text.
     */
    MenuItem addEntry(Menu m, String entry, String shortdescription,
                      String action)
    {
        VisualMenuItem mi = new VisualMenuItem(entry);
        mi.addActionListener(this);
        mi.setActionCommand(action);
        mi.setMessageText(shortdescription);
        m.add(mi);
        return mi;
    }

    public void printDebug(String s) {
      if (debug) {
        debugStream.println(s);
      }
    }    

  /**
   * Small status window shown while START runs; its label text changes from launching to
   * profiling.
   */
  static class WaitingDialog extends JPluginDialog
  {
      private final VCafePlugin owner;
      JLabel msg;

      public WaitingDialog(VCafePlugin o)
      {
          super("OptimizeIt", false);
          owner = o;
          setBackground(Color.lightGray);
          getContentPane().setLayout(new BorderLayout());
          setSize(250, 100);
          getContentPane().add("Center", msg = new JLabel(""));
          msg.setHorizontalAlignment(JLabel.CENTER);
          validate();
      }

      /**
       * Sets the text before the dialog appears, so the previous message is never shown.
       */
      public void show(String s)
      {
          setMessage(s);
          show();
      }

      public void setMessage(String s)
      {
          msg.setText(s);
      }
  }
}
