/*
 * Shows a masthead image by URL. Once a masthead object is set, it sizes itself to that object's
 * aspect ratio at the given width; without one it measures like a plain ImageURLView.
 */
package com.sollabex.sollabex.views.collections;

import android.content.Context;
import android.view.View;

import com.sollabex.sollabex.data.models.MastheadAPIObject;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.views.images.ImageURLView;

public class MastheadView extends ImageURLView {
    private MastheadAPIObject object;
    
    public MastheadView(Context context) {
        super(context);
    }
    
    public MastheadAPIObject getObject() {
        return object;
    }
    
    public void setObject(MastheadAPIObject object) {
        this.object = object;
        
        if (object != null) {
            this.setImageURL(object.getMastheadURL());
        } else {
            this.setImageURL(null);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (object == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, so the image keeps its proportions whatever vertical limit
        // the parent gives.
        int height = Geometry.heightForWidthInSize(width, object.getMastheadWidth(), object.getMastheadHeight());
        
        setMeasuredDimension(width, height);
    }
}
