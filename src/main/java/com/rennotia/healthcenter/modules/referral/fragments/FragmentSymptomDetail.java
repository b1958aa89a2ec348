/*
 * Shows the symptom text and photos attached to a referral. onCreate builds a presenter with this
 * fragment as its view and requests the referral by the id in the arguments. The results come back
 * through setReferralInfo for the text and through uploadPictures for the three-column photo grid.
 */
package com.rennotia.healthcenter.modules.referral.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.referral.adapter.SymptomPhotoAdapter;
import com.rennotia.healthcenter.modules.referral.presenter.ReferralSymptomImp;
import com.rennotia.healthcenter.modules.referral.presenter.ReferralSymptomPresenter;
import com.rennotia.healthcenter.net.bean.health.model.ReferralInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class FragmentSymptomDetail extends BaseCompatFragment implements ReferralSymptomManager {

    private TextView tvSymptom;
    private RecyclerView recyclerView;
    /**
     * Argument key written by makeArguments and read in onCreate.
     */
    public final static String REFERRAL_ID = "ReferralID";

    public static Bundle makeArguments(int referralId) {
        Bundle args = new Bundle();
        args.putInt(REFERRAL_ID, referralId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The presenter is created even without arguments, but a request is only made when
        // arguments exist.
        ReferralSymptomPresenter referralSymptomImp = new ReferralSymptomImp(baseCompatActivity, this);
        if (args != null) {
            int referralId = args.getInt(REFERRAL_ID);
            referralSymptomImp.getReferralInfo(referralId);
        }

    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        tvSymptom = (TextView) view.findViewById(R.id.sympto_result);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_items);
        // Photos are laid out in a grid three columns wide, with default add and remove
        // animations.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setAdapter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_symptom_detail;
    }

    @Override
    public void uploadPictures(ArrayList<Bitmap> localImages) {
        // When CollectionUtils reports the list empty, the grid keeps its current adapter, if any;
        // otherwise a new adapter over these bitmaps replaces it.
        if (!CollectionUtils.isEmpty(localImages)) {
            SymptomPhotoAdapter adapter = new SymptomPhotoAdapter(activity, localImages);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setReferralInfo(ReferralInfo referralInfo) {
        // Only the referral's symptom text is shown by this screen.
        tvSymptom.setText(referralInfo.getSymptom());
    }
}
