/*
 * Checks that the order list adapter fills each row from an OrderData and reports taps. Orders of
 * types 1, 2 and 3 go into a RecyclerView. The test reads each row's type label, name, distance
 * text and icon resource, then taps the third row and expects position 2 back through the click
 * listener.
 */
package com.fensavo.tawfirdriver.adaptor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.R;

import org.junit.Test;

import java.util.ArrayList;

public class OrderDataAdaptorTest extends AppTestBase {

    /**
     * Builds an order with only the three fields the rows are checked for; every other field is
     * left unset.
     */
    private static OrderData order(long type, String receiveName, double km) {
        OrderData order = new OrderData();
        order.setOrderType(type);
        order.setReceiveName(receiveName);
        order.setOrderdistance(km);
        return order;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTypeNameAndDistanceAndReportTaps() {
        ArrayList<OrderData> orders = new ArrayList<>();
        orders.add(order(1, "Tawfir Market", 3.46));
        orders.add(order(2, "Corner Bakery", 1.0));
        orders.add(order(3, null, 7.25));
        RecyclerView list = new RecyclerView(app);
        // A RecyclerView with no layout manager lays out no rows, so row() would have nothing to
        // return.
        list.setLayoutManager(new LinearLayoutManager(app));
        OrderDataAdaptor adaptor = new OrderDataAdaptor(app, orders);
        // A one-element array lets the lambda record the tapped position, since a lambda can only
        // capture effectively final locals; -1 means no tap yet.
        int[] tapped = {-1};
        adaptor.setClickListener((view, position) -> tapped[0] = position);
        list.setAdapter(adaptor);

        View shop = row(list, 0);
        assertEquals(app.getString(R.string.Twafire_Shops), text(shop, R.id.orderType));
        assertEquals("Tawfir Market", text(shop, R.id.shopName));
        // The distance 3.46 is shown with one decimal, so it reads 3.5 Km.
        assertEquals("3.5 Km", text(shop, R.id.distance));
        assertEquals(R.drawable.shopt_icon, drawableOf(shop));
        assertEquals(app.getString(R.string.Others_Shops), text(row(list, 1), R.id.orderType));
        assertEquals(R.drawable.shop_icon, drawableOf(row(list, 1)));
        View box = row(list, 2);
        assertEquals(app.getString(R.string.Package), text(box, R.id.orderType));
        // A type 3 order with a null receiver name is expected to show the Personal_Package text
        // instead.
        assertEquals(app.getString(R.string.Personal_Package), text(box, R.id.shopName));
        assertEquals(R.drawable.box_icon, drawableOf(box));

        click(box.findViewById(R.id.LayoutIrder));
        assertEquals(2, tapped[0]);
    }

    /**
     * Robolectric records which resource id a drawable was created from, so icons are compared by
     * id rather than by pixels.
     */
    private static int drawableOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imageType)).getDrawable()).getCreatedFromResId();
    }
}
