/*
 * Joins the application and activity callback interfaces into one plugin type.
 */
package com.lannoria.plugin;

import com.lannoria.zgsdk.IActivity;
import com.lannoria.zgsdk.IApplication;

public interface IExtPlugin extends IApplication, IActivity {
}
