package com.mimedex.leakageformulas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

        /**
         * The bottom border color
         */
        private final int bottomBorderColor;
        /**
         * The default colorizer
         */
        private final SimpleTabColorizer defaultTabColorizer;
        /**
         * Custom colorizer, used instead of the default one when set
         */
        private SlidingTabLayout.TabColorizer customTabColorizer;
        private final int bottomBorderThickness;
        private final Paint bottomBorderPaint;
        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;
        private final float dividerHeightRatio;
        private final Paint dividerPaint;
        private int selectedPosition;
        private float positionOffset;

        /**
         * Constructor
         *
         * @param context The context
         */
        SlidingTabStrip(Context context) {
            this(context, null);
        }

        /**
         * Constructor
         *
         * @param context The context
         * @param attrs   The attributes
         */
        private SlidingTabStrip(Context context, AttributeSet attrs) {
            super(context, attrs);
            // A LinearLayout does not call onDraw by default, so this is needed for the indicator,
            // border and dividers to appear.
            setWillNotDraw(false);

            final float density = getResources().getDisplayMetrics().density;
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
            // The theme foreground colour is the base for the border and divider colours; only its
            // alpha is replaced.
            final int themeForegroundColor = outValue.data;

            final int ACCENT_COLOR = 0xFF33B5E5;
            // Alpha 0x26 is 38 of 255, about 15% opacity. The divider's 0x7F is 127, about 50%.
            this.bottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);
            defaultTabColorizer = new SimpleTabColorizer();
            defaultTabColorizer.setIndicatorColors(ACCENT_COLOR);
            defaultTabColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x7F));
            // Sizes are in dp, and the int cast truncates. At density 1.5 the border is 3px and
            // the indicator 12px. At density 0.75 the 1dp divider stroke becomes 0.
            bottomBorderThickness = (int) (2 * density);
            bottomBorderPaint = new Paint();
            bottomBorderPaint.setColor(bottomBorderColor);
            selectedIndicatorThickness = (int) (8 * density);
            selectedIndicatorPaint = new Paint();
            // Dividers take half the strip height and are centred vertically.
            dividerHeightRatio = 0.5f;
            dividerPaint = new Paint();
            dividerPaint.setStrokeWidth((int) (1 * density));
        }

    /**
     * @param color The base color
     * @param alpha The alpha to apply
     * @return The color with the given alpha
     */
    private static int withAlpha(int color, byte alpha) {
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Interpolates between two colors using the {@code ratio} as a weighting value between the two.
         * A ratio of 1.0 will result in {@code color1}, a value of 0.0 will result in {@code color2}.
         *
         * @param color1 The first color
         * @param color2 The second color
         * @param ratio  The weight ratio
         * @return The blended color
         */
        private static int blendColors(int color1, int color2, float ratio) {
            // Red 200 (color1) and 100 (color2) at ratio 0.25 give 0.25*200 + 0.75*100 = 125.
            // Alpha is dropped, so the result is always opaque.
            final float inverseRatio = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
            return Color.rgb((int) r, (int) g, (int) b);
        }

        /**
         * Set the selected position and the offset. The offset is used to draw the indicator line.
         *
         * @param position The selected position
         * @param offset   The ratio towards the {@code position + 1} position. This value is used to draw the
         *                 selected indicator line.
         */
        void setSelectedPositionAndOffset(int position, float offset) {
            this.selectedPosition = position;
            this.positionOffset = offset;
            invalidate();
        }

        /**
         * Set the custom colorizer
         *
         * @param customTabColorizer The colorizer to use
         */
        void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
        }

        /**
         * Set the dividers colors
         *
         * @param colors The divider colors
         */
         void setDividerColors(final int... colors) {
            // Setting colours drops any custom colorizer so that the default one takes effect.
            this.customTabColorizer = null;
            defaultTabColorizer.setDividerColors(colors);
            invalidate();
        }

        /**
         * Set the indicator colors
         *
         * @param colors The indicator colors
         */
		void setIndicatorColors(final int... colors) {
            this.customTabColorizer = null;
            defaultTabColorizer.setIndicatorColors(colors);
            invalidate();
        }

        /**
         * Draw the sliding tab strip
         *
         * @param canvas The canvas to draw on
         */
        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // The ratio is clamped to 0..1 so dividers never exceed the strip. At 0.5 and height
            // 48 a divider is 24px tall and starts at y 12.
            final float clampedDividerHeight = Math.min(Math.max(0f, dividerHeightRatio), 1f);
            final int dividerHeightPx = (int) (clampedDividerHeight * height);
            final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer == null ? defaultTabColorizer : customTabColorizer;

            // Thick colored underline below the current selection
            if (childCount > 0) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = tabColorizer.getIndicatorColor(selectedPosition);

                // Interpolates only while moving toward an existing next tab; the last tab has
                // none.
                if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                    int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        // An offset of 0 keeps the current tab's colour; an offset of 1 gives the
                        // next tab's colour.
                        color = blendColors(nextColor, color, positionOffset);
                    }

                    // Draw the selection partway between the tabs
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // With offset 0.25, current left 0 and next left 200, the indicator's left
                    // edge is 0.25*200 + 0.75*0 = 50.
                    left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                    right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
                }

                selectedIndicatorPaint.setColor(color);

                // The indicator is drawn before the border, so the border paints over its bottom
                // 2dp.
                canvas.drawRect(left, height - selectedIndicatorThickness, right,
                        height, selectedIndicatorPaint);
            }

            // Thin underline along the entire bottom edge
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

            // Vertical separators between the titles
            int separatorTop = (height - dividerHeightPx) / 2;
            // A strip of n tabs gets n-1 dividers, one at the right edge of every tab but the
            // last. A strip with no children gets none.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(tabColorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                        separatorTop + dividerHeightPx, dividerPaint);
            }
        }

        /**
         * Simple colorizer holding the indicator and divider colors
         */
        private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
            private int[] indicatorColors;
            private int[] dividerColors;

            @Override
            public final int getIndicatorColor(int position) {
                // Colours cycle by position. With 3 colours, position 4 uses index 1. An empty
                // array makes % throw ArithmeticException.
                return indicatorColors[position % indicatorColors.length];
            }

            @Override
            public final int getDividerColor(int position) {
                return dividerColors[position % dividerColors.length];
            }

            void setIndicatorColors(final int... colors) {
                // Stores the array reference as given, so later changes to a caller's array show
                // up in drawing.
                indicatorColors = colors;
            }

            void setDividerColors(final int... colors) {
                dividerColors = colors;
            }
        }
    }
