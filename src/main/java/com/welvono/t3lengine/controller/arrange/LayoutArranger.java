package com.welvono.t3lengine.controller.arrange;

import com.welvono.t3lengine.controller.util.T3lLog;
import com.welvono.t3lengine.model.math.Point;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.item.home.AbstractHomeGrid;

import java.util.ArrayList;

/**
 * Moves the cells that a dragged item overlaps out of its way.
 */
public class LayoutArranger
{
	/**
	 * Bounds of every other item on the screen.
	 */
	ArrayList cells = new ArrayList();
	
	/**
	 * Cells that could be displaced.
	 */
	private ArrayList nearbyCells = new ArrayList();
	
	private int columns;
	private int rows;
	
	private ArrangementListener listener;
	
	private ItemBounds movingCell;
	private BaseItem item;
	private AbstractHomeGrid screen;
	
	public LayoutArranger(AbstractHomeGrid screen, BaseItem item)
	{
		this.columns = screen.getColumns();
		this.rows = screen.getRows();
		this.screen = screen;
		this.item = item;
		movingCell = new ItemBounds(item);
		
		// The dragged item is excluded by identity, so it never collides with itself.
		for (BaseItem cell: screen.getItems()) if (cell != this.item)
		{
			cells.add(new ItemBounds(cell));
		}
	}
	

	/**
	 * Recomputes the overlapped cells from scratch for the new size and place.
	 */
	public void moveCellTo(Point position, int width, int height)
	{
		movingCell.left = position.getX();
		movingCell.top = position.getY();
		movingCell.width = width;
		movingCell.height = height;
		
		nearbyCells.clear();
		
		for (Object cell: cells)
		{
			ItemBounds cellB = (ItemBounds)cell;
			if (cellB.intersects(movingCell))
			{
				nearbyCells.add(cell);
			}
		}
	}
		
	/**
	 * Keeps the width and height from the previous move.
	 */
	public void moveCellTo(int left, int top)
	{
		movingCell.left = left;
		movingCell.top = top;
		
		nearbyCells.clear();
		
		for (Object cell: cells)
		{
			ItemBounds cellB = (ItemBounds)cell;
			if (cellB.intersects(movingCell))
			{
				nearbyCells.add(cell);
			}
		}
	}

	public void setListener(ArrangementListener listener)
	{
		this.listener = listener;
	}

	
	public void arrange()
	{
		// Move all the nearby cells away.
		Offset bestVect = null;
		int bestCollisions = Integer.MAX_VALUE;
		// Nothing overlaps, so nothing moves and the listener is not called.
		if (nearbyCells.size() == 0) return;
		ItemBounds trialCell = (ItemBounds)nearbyCells.get(0);
		
		// Try every offset along a single axis.
		for(int x=-columns;x<=columns;x++)
			for(int y=-rows;y<=rows;y++) if (y == 0 || x == 0)
			{
				Offset vect = new Offset(x,y);
				// Count the collisions caused by shifting the nearby cells.
				int collisions = 0;
				boolean ok = true;
				for(Object cell: cells)
				{
					ItemBounds testCell = (ItemBounds)cell;
					
					if (!nearbyCells.contains(testCell))
					{
						// not in nearby cells, so it is not shifted.
						if (movingCell.intersects(testCell))
						{
							collisions++;
						}
					} else 
					{
						// intersects with any other cell once shifted?
						for(Object other: cells)
						{
							ItemBounds otherCell = (ItemBounds)other;
							// Each shifted cell is tested against every cell that stays, at its place;
							// the other nearby cells shift with it by the same offset.
							if (!nearbyCells.contains(otherCell) && otherCell.overlapsWithOffset(testCell, vect))
							{
								collisions++;
							}
						}
						
						// A candidate that pushes any overlapped cell off the grid is rejected
						// outright.
						if (!fitsWithin(testCell, vect))
						{
							ok = false;
						}
						
						if (movingCell.overlapsWithOffset(testCell, vect))
						{
							collisions++;
						}
					}
				}

				if (!fitsWithin(trialCell, vect))
				{
					ok = false;
				}
					
				if (ok == false)
				{
					continue;
				}
				
				T3lLog.logDebugFormat("vect = %d,%d (%d)", vect.dx, vect.dy, collisions);
				
				if (collisions < bestCollisions)
				{
					bestVect = vect;
					bestCollisions = collisions;
				} else if (collisions <= bestCollisions && vect.lengthSquared() != 0 && vect.lengthSquared() <= bestVect.lengthSquared())
				{
					bestVect = vect;
					bestCollisions = collisions;
				}
			}
		
		// Positions are applied only with zero collisions; otherwise the listener receives null.
		// If no candidate fits the grid, the listener is not called at all.
		if (bestCollisions == 0)
		{
			if (bestVect != null)
			{

				T3lLog.logDebugFormat("best Vect = %d,%d (%d)", bestVect.dx, bestVect.dy, bestCollisions);

				for (Object cell: cells)
				{
					((ItemBounds)cell).setPosition(nearbyCells.contains(cell) ? new Point(((ItemBounds)cell).left + bestVect.dx, ((ItemBounds)cell).top + bestVect.dy) : null);
				}
				
				if (listener != null)
				{
					// Passes the live list of all other cells; moved ones carry their target in
					// getPosition, the others null.
					listener.onArranged(screen, cells);
				}

			}
			
		} else
		{
			// Didn't find a fit.
			if (bestVect != null)
			{
				T3lLog.logDebugFormat("best Vect so far = %d,%d (%d)", bestVect.dx, bestVect.dy, bestCollisions);
				if (listener != null)
				{
					listener.onArranged(screen, null);
				}
			}
		}
	}
	
	/**
	 * Example: with 4 columns, left 2, width 2 and dx 1 give 3 + 2 = 5 > 4, so the shift is
	 * rejected.
	 */
	private boolean fitsWithin(ItemBounds cell, Offset vect)
	{
		 return (
				(cell.left + vect.dx) >= 0
				&&
				(cell.top + vect.dy) >= 0
				&&
				(cell.left + vect.dx) < columns
				&&
				(cell.left + vect.dx + cell.width) <= columns
				&&
				(cell.top + vect.dy) < rows
				&&
				(cell.top + vect.dy + cell.height) <= rows
				);
	}


	/**
	 * Clears the drag target on every other item on the screen.
	 */
	public void refreshItems() 
	{
		for (Object cell: cells)
		{
			((ItemBounds)cell).getItem().clearDragTarget();
		}
	}

	
}
