/*
 * Builds home transformers, workspaces and home items from preference strings or class names.
 * Transformer and item classes are loaded with Class.forName. Each is built through a public
 * constructor taking ViewContext plus HomePager or AbstractHomeGrid, so a missing class or a
 * differently shaped constructor ends in the catch. A failed transformer falls back to
 * RotateHomeTransformer, while a failed item comes back as null and callers must handle that.
 */
package com.welvono.t3lengine.controller.contacts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Constructor;

import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.texture.ContactRecord;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;
import com.welvono.t3lengine.view.item.home.HomePager;
import com.welvono.t3lengine.view.item.home.hometransformer.HomeTransformer;
import com.welvono.t3lengine.view.item.home.hometransformer.RotateHomeTransformer;
import com.welvono.t3lengine.view.grid.GridLayout;
import com.welvono.t3lengine.view.scene3.Workspace;
import com.welvono.t3lengine.view.spiral.SpiralLayout;

public class ViewFactory {
  public static HomeTransformer createHomeTransformer(ViewContext viewContext, HomePager homePager) {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(viewContext.getContext());
      // With no stored preference, the cube transformer is chosen.
      String value = prefs.getString("pHomeTransformer", "HOME_TRANSFORMER_CUBE");

      // This name stays in place when the value matches none of the checks below, so an unknown
      // value tries BookFlipHomeTransformer.
      String className = "com.welvono.t3l.home.hometransformer.BookFlipHomeTransformer";

      // The classic value skips reflection entirely. By contrast, "HOME_TRANSFORMER_ZOOM" sets the
      // class name to ScaleHomeTransformer, which is then loaded below.
      if(value.equals("HOME_TRANSFORMER_CLASSIC")){
        return new RotateHomeTransformer(viewContext, homePager);
      }
      if(value.equals("HOME_TRANSFORMER_ZOOM")){
        className = "com.welvono.t3l.home.hometransformer.ScaleHomeTransformer";
      }
      if(value.equals("HOME_TRANSFORMER_FLAT")){
        className = "com.welvono.t3l.home.hometransformer.FlatHomeTransformer";
      }
      if(value.equals("HOME_TRANSFORMER_CUBE")){
        className = "com.welvono.t3l.home.hometransformer.CubeHomeTransformer";
      }
      Class object = Class.forName(className);
      Constructor<HomeTransformer> constr = object.getConstructor(ViewContext.class, HomePager.class);
      return constr.newInstance(viewContext, homePager);
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return new RotateHomeTransformer(viewContext, homePager);
  }

  public static Workspace createWorkspace(ViewContext viewContext) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(viewContext.getContext());
    // With no stored preference, the horizontal-slide grid is used.
    String value = prefs.getString("pTileContentManager", "TCM_HORIZONTAL_SLIDE");

    if (value.equals("TCM_HORIZONTAL_SLIDE")) return new GridLayout(viewContext);
    if (value.equals("TCM_SPHERE")) return new SpiralLayout(viewContext);

    // Any unrecognised value gives the same GridLayout as the default.
    return new GridLayout(viewContext);
  }

  public static BaseItem createItem(String item, ViewContext viewContext, AbstractHomeGrid homeGrid) {
    BaseItem i = null;
    Class<?> c;
    try {
      // item must be a fully qualified class name of a BaseItem subclass. Otherwise the lookup or
      // the cast throws, and the method logs the failure and returns null.
      c = Class.forName(item);
      Constructor<?> cons = c.getConstructor(ViewContext.class, AbstractHomeGrid.class);

      i = (BaseItem) cons.newInstance(viewContext, homeGrid);
    } catch (final Exception e) {
      T3lLog.logInfoFormat("impossible d'instancier : %s", item);
      e.printStackTrace();
    }
    return i;
  }

  public static BaseItem createContactItem(ViewContext viewContext, AbstractHomeGrid homeGrid, ContactRecord record) {
    BaseItem i = null;
    Class<?> c;
    try {
      // Contact items are built only when this class is on the classpath; without it, every call
      // logs and returns null.
      c = Class.forName("com.welvono.t3lcontact.ContactObjet");

      Constructor<?> cons = c.getConstructor(ViewContext.class, AbstractHomeGrid.class, ContactRecord.class);

      i = (BaseItem) cons.newInstance(viewContext, homeGrid, record);
    } catch (final Exception e) {
      T3lLog.logInfoFormat("impossible d'instancier : %s", "com.welvono.t3lcontact.ContactObjet");
      e.printStackTrace();
    }
    return i;
  }
}
