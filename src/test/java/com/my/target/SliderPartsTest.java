/*
 * Tests three building blocks of the promo card slider: the page indicator dots, an image card
 * that fetches its own picture, and the carousel layout manager's card geometry. The image test
 * fetches from the TestHost server and polls until the bitmap arrives. The layout test measures
 * and lays out a bare RecyclerView directly, without an activity, and reads back its children's
 * edges.
 */
package com.my.target;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.target.common.models.ImageData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SliderPartsTest {
    @Rule
    public TestHost host = new TestHost();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes a PNG of the size into the server folder and gives its ImageData. */
    public static ImageData png(TestHost host, String path, int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        host.answer(path, out.toByteArray());
        return ImageData.newImageData(host.server.url() + "/" + path, width, height);
    }

    private static int centreColour(ImageView dot) {
        // Reads the pixel at the centre of the dot's bitmap, where the dot's fill colour is.
        Bitmap bitmap = ((BitmapDrawable) dot.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void pageIndicatorDrawsOnlyTheActiveDotInTheActiveColour() {
        PageIndicator indicator = new PageIndicator(context);
        indicator.setup(3, Color.WHITE, Color.RED);
        indicator.setActiveDot(2);
        // Index 7 is beyond the three dots, and dot 2 is still the active one afterwards.
        indicator.setActiveDot(7);
        assertEquals(3, indicator.getChildCount());
        assertEquals(Color.WHITE, centreColour((ImageView) indicator.getChildAt(0)));
        assertEquals(Color.RED, centreColour((ImageView) indicator.getChildAt(2)));
        indicator.setActiveDot(0);
        assertEquals(Color.RED, centreColour((ImageView) indicator.getChildAt(0)));
        assertEquals(Color.WHITE, centreColour((ImageView) indicator.getChildAt(2)));
    }

    @Test
    public void imageCardViewLoadsItsImageFromTheServerAndKeepsItOnTheImageData() throws Exception {
        ImageData image = png(host, "card.png", 40, 20);
        ImageCardView card = new ImageCardView(context, Color.BLUE);
        card.setImage(image);
        TestHost.await(() -> image.getBitmap() != null);
        assertEquals(40, image.getBitmap().getWidth());
        // The card shows the very bitmap that the fetch stored on the ImageData.
        assertSame(image.getBitmap(), ((BitmapDrawable) card.getImageView().getDrawable()).getBitmap());
        card.measure(exactly(216), exactly(400));
        // The 216 px card leaves 200 px for the image, and the PNG's 2:1 ratio then gives a height
        // of 200 / 2 = 100 px.
        assertEquals(200, card.getImageView().getMeasuredWidth());
        assertEquals(100, card.getImageView().getMeasuredHeight());
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /** Lays out three cards of the ratio in a list of the size and gives the cards' left and right edges. */
    private int[] cardEdges(int width, int height, int ratioWidth, int ratioHeight) {
        RecyclerView list = new RecyclerView(context);
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(context);
        layoutManager.setAspectRatio(ratioWidth, ratioHeight);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View card = new View(context);
                // The cards ask to match their parent, yet the layout manager sets their width
                // from the aspect ratio, as the 300 px cards in a 400 px list show.
                card.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 1 : position == 2 ? 2 : 0;
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(exactly(width), exactly(height));
        list.layout(0, 0, width, height);
        // The array holds two entries per attached child. In the portrait case the third card,
        // which would start at 650, is not attached, so the result has four entries.
        int[] edges = new int[list.getChildCount() * 2];
        for (int i = 0; i < list.getChildCount(); i++) {
            edges[2 * i] = list.getChildAt(i).getLeft();
            edges[2 * i + 1] = list.getChildAt(i).getRight();
        }
        return edges;
    }

    @Test
    public void carouselLayoutManagerCentresTheFirstCardAndSizesCardsByOrientation() {
        // Portrait: cards three quarters of the width, the next one peeking in from the right.
        assertArrayEquals(new int[]{50, 350, 350, 650}, cardEdges(400, 800, 300, 400));
        // Wider than the image: the width follows the height (400 * 16 / 9), less 16 dp each side.
        int[] landscape = cardEdges(1500, 400, 1600, 900);
        // 711 px less 32 leaves 679 px. Centring gives (1500 - 679) / 2 = 410.5, kept as 410, and
        // a right edge of 410 + 679 = 1089.
        assertEquals(410, landscape[0]);
        assertEquals(1089, landscape[1]);
    }
}
