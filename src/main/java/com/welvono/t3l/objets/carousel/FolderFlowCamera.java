package com.welvono.t3l.objets.carousel;

import android.graphics.Rect;
import android.opengl.Matrix;

import com.welvono.t3lengine.controller.util.MatrixUtils;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.item.gesture.BaseItem;
import com.welvono.t3lengine.view.render.camera.ProjectionView;

public class FolderFlowCamera extends ProjectionView
{
    public FolderFlowCamera(ViewContext c, BaseItem b)
    {
      
    	super(c);
    }

    public void updateViewport(Rect r)
    {
        viewport = r;
        // The eye sits at z = -14 and looks at the origin, with +Y as up.
        Matrix.setLookAtM(modelviewMatrix, 0, 0.0F, 0.0F, -14f, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        float aspect = (float)r.width() / (float)r.height();
        float verticalFOV = 44.3F;
        // Vertical field of view of 44.3 degrees, clipped between 0.1 and 100, so the origin at
        // 14 lies inside. A 400x300 viewport gives an aspect of about 1.333.
        MatrixUtils.setPerspectiveMatrix(projectionMatrix, verticalFOV, aspect, 0.1F, 100F);
    }
}
