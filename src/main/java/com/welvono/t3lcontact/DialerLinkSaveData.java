/*
 * Save record for a DialerLinkObjet: the no-argument constructor serves restoring and the other
 * wraps an existing object for saving. Rebuilding goes through createLinkObjet, so a subclass can
 * override it to create a different object.
 */
package com.welvono.t3lcontact;

import com.welvono.t3lengine.model.save.savedata.SaveObjet;

public class DialerLinkSaveData extends SaveObjet
{
  @Override
  protected com.welvono.t3lengine.view.item.gesture.BaseItem getObjet(com.welvono.t3lengine.model.math.ViewContext context, com.welvono.t3lengine.view.item.home.AbstractHomeGrid grid)
  {
    return createLinkObjet(context, grid);
  }
  
  public DialerLinkSaveData() {}
  
  public DialerLinkSaveData(DialerLinkObjet objet)
  {
    super(objet);
  }
  
  protected DialerLinkObjet createLinkObjet(com.welvono.t3lengine.model.math.ViewContext context, com.welvono.t3lengine.view.item.home.AbstractHomeGrid grid)
  {
    return new DialerLinkObjet(context, grid);
  }
}
