/*
 * Shows the home screen as a grid of ten image buttons, each of which opens one activity of the
 * app. onCreateView inflates the layout, keeps the view and context in fields, hands both to the
 * banner helper and then binds the buttons. The fragment itself is the single click listener for
 * all ten, and onClick maps the tapped view's id to the activity to start.
 */
package com.melriria.stockmsystem.Fragements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melriria.stockmsystem.Activities.CustomerDetailActivity;
import com.melriria.stockmsystem.Activities.ExpensesListActivity;
import com.melriria.stockmsystem.Activities.ProductListActivity;
import com.melriria.stockmsystem.Activities.ProfitLossActivity;
import com.melriria.stockmsystem.Activities.PurchaseAddEditActivity;
import com.melriria.stockmsystem.Activities.PurchaseOrderActivity;
import com.melriria.stockmsystem.Activities.RefineStockOnHandActivity;
import com.melriria.stockmsystem.Activities.SalesAddEditActivity;
import com.melriria.stockmsystem.Activities.SalesOrderActivity;
import com.melriria.stockmsystem.Activities.VendorDetailActivity;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * One field per menu button. Each is filled by BuindingCode from the inflated layout and stays
     * null until onCreateView has run.
     */
    ImageButton btn_pur_entry, btn_sales_entry, btn_pro_list, btn_pro_alert, btn_vendor_detail, btn_customer_detail,
            btn_pur_orders, btn_sales_order, btn_expense_list, btn_profit_loss;
    /**
     * Layout inflated in onCreateView. BuindingCode reads every button from it, so it must be set
     * before that call.
     */
    View rootView;
    /**
     * Taken from the container in onCreateView and used as the source context of every Intent
     * built in onClick.
     */
    Context context;

    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        context = container.getContext();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and adding it here as well would give the view two parents.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Receives both the context and the inflated layout, so it can only run after both fields
        // above are set.
        GlobalMethods.AddingAdmobBanner(context, rootView);

        // Must come after the inflate call, since every findViewById inside it reads rootView.
        BuindingCode();

        return rootView;
    }

    /**
     * Looks up the ten buttons by id and registers this fragment as the listener of each, so every
     * tap ends in onClick below.
     */
    private void BuindingCode() {

        btn_pur_entry = rootView.findViewById(R.id.btn_main_purentry);
        btn_sales_entry = rootView.findViewById(R.id.btn_main_salesentry);
        btn_pro_list = rootView.findViewById(R.id.btn_main_prolist);
        btn_pro_alert = rootView.findViewById(R.id.btn_main_proalert);
        btn_vendor_detail = rootView.findViewById(R.id.btn_main_vendordel);
        btn_customer_detail = rootView.findViewById(R.id.btn_main_custdel);
        btn_pur_orders = rootView.findViewById(R.id.btn_main_puroder);
        btn_sales_order = rootView.findViewById(R.id.btn_main_salesorder);
        btn_expense_list = rootView.findViewById(R.id.btn_main_expence);
        btn_profit_loss = rootView.findViewById(R.id.btn_main_profitloss);

        btn_pur_entry.setOnClickListener(this);
        btn_sales_entry.setOnClickListener(this);
        btn_pro_list.setOnClickListener(this);
        btn_pro_alert.setOnClickListener(this);
        btn_vendor_detail.setOnClickListener(this);
        btn_customer_detail.setOnClickListener(this);
        btn_pur_orders.setOnClickListener(this);
        btn_sales_order.setOnClickListener(this);
        btn_expense_list.setOnClickListener(this);
        btn_profit_loss.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the id of the tapped view. The ids match those looked up in BuindingCode,
        // so a new button needs both a lookup there and a case here. Any other id matches no case
        // and starts nothing.
        switch (view.getId()) {

            case R.id.btn_main_purentry:
                startActivity(new Intent(context, PurchaseAddEditActivity.class));
                break;

            case R.id.btn_main_salesentry:
                startActivity(new Intent(context, SalesAddEditActivity.class));
                break;

            case R.id.btn_main_prolist:
                startActivity(new Intent(context, ProductListActivity.class));
                break;

            // The product alert button opens the stock-on-hand refinement screen, not a separate
            // alert activity.
            case R.id.btn_main_proalert:
                startActivity(new Intent(context, RefineStockOnHandActivity.class));
                break;

            case R.id.btn_main_vendordel:
                startActivity(new Intent(context, VendorDetailActivity.class));
                break;

            case R.id.btn_main_custdel:
                startActivity(new Intent(context, CustomerDetailActivity.class));
                break;

            case R.id.btn_main_puroder:
                startActivity(new Intent(context, PurchaseOrderActivity.class));
                break;

            case R.id.btn_main_salesorder:
                startActivity(new Intent(context, SalesOrderActivity.class));
                break;

            case R.id.btn_main_expence:
                startActivity(new Intent(context, ExpensesListActivity.class));
                break;

            case R.id.btn_main_profitloss:
                startActivity(new Intent(context, ProfitLossActivity.class));
                break;

        }

    }

}
