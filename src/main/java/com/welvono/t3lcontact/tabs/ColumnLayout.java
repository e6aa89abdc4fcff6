package com.welvono.t3lcontact.tabs;

import android.graphics.Rect;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;

/**
 * Lays columns out top to bottom; heights are percentages of usable screen height.
 */
public class ColumnLayout
{
  private float[] heights;
  private float margin;
  private boolean insetEnabled;
  
  public ColumnLayout(int margin, boolean inset, float... heights)
  {
    this.heights = heights;
    this.margin = margin;
    insetEnabled = inset;
  }
  
  public float columnWidth(int index)
  {
    return ScreenLayout.getScreenWidth() - margin * 2.0F;
  }
  
  public float columnHeight(int index)
  {
    // For example, screen height 800, inset off, margin 10 and 50 % give (800 - 20) * 0.5 = 390.
    return (ScreenLayout.getScreenHeight() - (insetEnabled ? ScreenLayout.getButtonSize() : 0) - margin * 2.0F) * (heights[index] / 100.0F);
  }
  
  public float gapBefore(int index)
  {
    return margin * (index + 1);
  }
  
  public float columnTop(int index)
  {
    // Adds one margin per index, plus the extents of all earlier columns.
    float y = (index + 1) * margin;
    for (int i = 0; i < index; i++)
      y += columnHeight(i);
    
    return y + (insetEnabled ? ScreenLayout.getButtonSize() : 0);
  }
  
  public Rect columnBounds(int index)
  {
    return new Rect((int)gapBefore(index), (int)columnTop(index), (int)(gapBefore(index) + columnWidth(index)), (int)(columnTop(index) + columnHeight(index)));
  }
}
