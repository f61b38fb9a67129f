/*
 * Process-wide static logger: each call carries a numeric level and a tag, is dropped if the level
 * is above Logger.level or the tag is filtered out, and otherwise is formatted into fixed-width
 * columns. Output always goes to standard output and also to writer when one is set.
 */
package com.lansalix.service;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Logger 
{

    // Highest level that gets written (0 = error, 1 = info)
    public static int level = 1; 
    /**
     * Start each line with timestamps
     */
    public static boolean timestamped = false;
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SS");
    /**
     * Only the keys matter: an empty map lets every tag through, while a non-empty map admits only
     * tags present as keys.
     */
    public static Map<String, String> enabledTags = new HashMap<String, String>();
    public static PrintWriter writer;

    public static void info(String tag, String s) 
    {
        // Info lines pass level 1, so the default level writes them.
        log(1, tag, s);
    }

    public static void infof(String tag, String s, Object... args) 
    {
        info(tag, String.format(s, args));
    }

    public static void error(String tag, String s) 
    {
        log(0, tag, s);
    }

    public static void log(int level, String tag, String s) 
    {
        // Lower numbers are more severe; with level 1, error (0) and info (1) pass, while a
        // level-2 call is dropped.
        if (level <= Logger.level) 
        {
            if (enabledTags.size() <= 0 || enabledTags.containsKey(tag)) 
            {                    
                if (!timestamped) 
                {
                    // The %-40s pads short tags to 40 characters but does not cut longer ones, so
                    // their message column shifts right.
                    write(String.format("%-5s|%-40s| %s", levelLabel(level), tag, s));
                }
                else
                {
                    write(String.format("%-12s|%-1s|%-40s| %s", timeFormat.format(Calendar.getInstance().getTime()), levelLabel(level), tag, s));
                }
            }
        }        
    }

    private static void write(String output)
    {
        System.out.println(output);
    	if (writer!=null)
    	{
    		writer.println(output);
    		// Flushing after every line keeps the writer's output current even if the process ends
    		// without closing it.
    		writer.flush();
    	}
    		
    }
    private static String levelLabel(int level)
    {
        switch (level)
        {
	        case 0: return "E";
	        case 1: return "I";
	        case 2: return " ";
	        case 3: return " ";
	        default:return "";
        }        
    }

}
