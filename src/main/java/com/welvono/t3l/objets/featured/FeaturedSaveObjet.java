/*
 * Saved form of a FeaturedObjet. It keeps nothing beyond the base SaveObjet state and creates a
 * fresh item on load.
 */
package com.welvono.t3l.objets.featured;

import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.model.save.savedata.SaveObjet;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

public class FeaturedSaveObjet extends SaveObjet {
  @Override
  protected BaseItem getObjet(ViewContext viewContext, AbstractHomeGrid homeGrid) {
    return createFeaturedObjet(viewContext, homeGrid);
  }

  public FeaturedSaveObjet() {
    super();
  }

  public FeaturedSaveObjet(FeaturedObjet featured) {
    super(featured);
  }

  /**
   * Protected factory, so a subclass can restore a different FeaturedObjet subtype.
   */
  protected FeaturedObjet createFeaturedObjet(ViewContext viewContext, AbstractHomeGrid homeGrid) {
    return new FeaturedObjet(viewContext, homeGrid);
  }

}
