/*
 * Arranges a map, a store list and a shadow strip in one of three styles. In VERTICAL the list
 * fills the view and the map floats over its top, mapHeight tall and moved down by scrollOffset,
 * with the shadow along the map's lower edge. In HORIZONTAL the list takes a fixed right-hand
 * column and the map takes the rest, with the shadow just left of the list, and LIST_ONLY gives
 * the map and shadow zero size. setLayoutStyle triggers a full measure and layout pass, while
 * setMapHeight and setScrollOffset move the map and shadow directly on narrow views without one.
 * Size changes are passed on to an optional listener.
 */
package com.sollabex.sollabex.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;
import com.sollabex.sollabex.utility.Metrics;

public class StoreExplorerView extends ViewGroup {

      /**
       * Selects the arrangement used by onMeasure and onLayout; VERTICAL is the default.
       */
      public enum LayoutStyle { VERTICAL, HORIZONTAL, LIST_ONLY };
      /**
       * Width of the list column in HORIZONTAL, passed through Metrics.scale.
       */
      public static final int TABLE_WIDTH = 400; // in DPs

      private MapView mapView;
      private ListView listView;
      /**
       * Height given to the map in VERTICAL layouts; until it is set, the map is laid out with
       * zero height.
       */
      private int mapHeight = 0;

      private ShadowView shadowView;
      /**
       * Thickness of the shadow strip, passed through Metrics.scale.
       */
      private static final int SHADOW_HEIGHT = 20;

      private LayoutStyle layoutStyle = LayoutStyle.VERTICAL;

      /**
       * Vertical shift of the map in VERTICAL layouts; the map's top edge is placed at this y.
       */
      private int scrollOffset = 0;

      private OnSizeChangedListener onSizeChangedListener;

      public StoreExplorerView(Context context, MapView mapView, ListView listView) {
            super(context);
            this.mapView = mapView;
            this.listView = listView;

            // The shadow is added after the list and map, so it draws over both.
            shadowView = new ShadowView(context);
            shadowView.setEnabled(false);

            addView(listView);
            addView(mapView);
            addView(shadowView);
      }

      public int getMapHeight() {
            return mapHeight;
      }

      /**
       * Lays the map and shadow out at once instead of requesting layout, but only when the view
       * is narrower than Metrics.scale(800); at wider sizes the new height waits for the next
       * onLayout. Unlike setScrollOffset, it does not check the layout style.
       */
      public void setMapHeight(int mapHeight) {
            this.mapHeight = mapHeight;
            int width = getWidth();

            if(width < Metrics.scale(800)) {
                  mapView.layout(0, scrollOffset, width, scrollOffset + mapHeight);
                  shadowView.layout(0, scrollOffset + mapHeight - Metrics.scale(SHADOW_HEIGHT), width, scrollOffset + mapHeight);
            }
      }

      public OnSizeChangedListener getOnSizeChangedListener() {
            return onSizeChangedListener;
      }

      public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
            this.onSizeChangedListener = onSizeChangedListener;
      }

      @Override
      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Forwards the new size to the listener once the superclass has handled the change.
            if(onSizeChangedListener != null)
                  onSizeChangedListener.onViewSizeChanged(this, w, h);
      }

      public LayoutStyle getLayoutStyle() {
            return layoutStyle;
      }

      public void setLayoutStyle(LayoutStyle layoutStyle) {
            // A new measure and layout pass is requested only when the style actually changes.
            if(layoutStyle != this.layoutStyle) {
                  this.layoutStyle = layoutStyle;
                  requestLayout();
            }
      }

      public int getScrollOffset() {
            return scrollOffset;
      }

      public void setScrollOffset(int scrollOffset) {
            // Setting the current offset again does nothing.
            if(scrollOffset != this.scrollOffset) {
                  this.scrollOffset = scrollOffset;

                  int width = getWidth();

                  // Only the map layout slides with the list; the others keep the map in place.
                  if(layoutStyle == LayoutStyle.VERTICAL && width < Metrics.scale(800)) {
                        mapView.layout(0, scrollOffset, width, mapHeight + scrollOffset);
                        shadowView.layout(0, mapHeight + scrollOffset - Metrics.scale(SHADOW_HEIGHT), width, mapHeight + scrollOffset);
                  }
            }
      }

      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the spec sizes as they are, whatever the mode, so the view fills the space it
            // is offered.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            setMeasuredDimension(width, height);

            switch (layoutStyle) {
                  case VERTICAL: // map
                        // Reserves one and a half times Metrics.scale(80) below the map. If that
                        // call returns 160, the offset is 240 and an 1800-pixel-tall view measures
                        // the map at 1560, although onLayout still gives the map mapHeight.
                        int offset = (int)(1.5 * Metrics.scale(80));

                        // The list is measured at full size because it lies under the map.
                        listView.measure(widthMeasureSpec, heightMeasureSpec);
                        mapView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height - offset, MeasureSpec.EXACTLY));

                        break;

                  case HORIZONTAL: // side map
                        int tableWidth = Metrics.scale(TABLE_WIDTH);

                        listView.measure(MeasureSpec.makeMeasureSpec(tableWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                        // The map takes the width the list column leaves: at 1600 pixels wide with
                        // an 800-pixel column, the map is 800 wide.
                        mapView.measure(MeasureSpec.makeMeasureSpec(width - tableWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

                        break;

                  case LIST_ONLY: // no map

                        // The map is not measured here, and onLayout gives it zero size.
                        listView.measure(widthMeasureSpec, heightMeasureSpec);

                        break;

                  default:
                        break;
            }
      }

      @Override
      protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getWidth();
            int height = getHeight();

            int shadowSize = Metrics.scale(SHADOW_HEIGHT);

            switch (layoutStyle) {
                  case VERTICAL: // map
                        // The list fills the view, and the map and shadow lie over its top part.
                        listView.layout(0, 0, width, height);
                        mapView.layout(0, scrollOffset, width, scrollOffset + mapHeight);
                        // The shadow covers the bottom SHADOW_HEIGHT of the map and ends where the
                        // map ends, with its gradient running top to bottom.
                        shadowView.layout(0, scrollOffset + mapHeight - shadowSize, width, scrollOffset + mapHeight);
                        shadowView.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

                        break;

                  case HORIZONTAL: // side map
                        int tableWidth = Metrics.scale(TABLE_WIDTH);

                        // The list column sits on the right edge and the map fills everything to
                        // its left.
                        listView.layout(width - tableWidth, 0, width, height);
                        mapView.layout(0, 0, width - tableWidth, height);
                        // The shadow occupies the map's last strip next to the list, with its
                        // gradient running left to right.
                        shadowView.layout(width - tableWidth - shadowSize, 0, width - tableWidth, height);
                        shadowView.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

                        break;

                  case LIST_ONLY: // no map
                        listView.layout(0, 0, width, height);
                        // Zero-size frames keep the map and shadow out of sight while they stay in
                        // the hierarchy.
                        mapView.layout(0, 0, 0, 0);
                        shadowView.layout(0, 0, 0, 0);

                        break;

                  default:
                        break;
            }
      }

}
