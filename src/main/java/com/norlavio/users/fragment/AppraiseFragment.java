/*
 * Shows a rating form with three five-star rows (profession, service, reply) and a comment box,
 * and hands the result to a subclass for submission. initData gathers the injected star views into
 * three arrays and sets each rating to one star. initListener routes clicks from every star, the
 * submit text and the delete icon to onClick. A star click stores its value from 1 to 5 in the
 * matching level field and repaints that row through setStar. On submit, the trimmed text is
 * checked and, if present, passed with the crid argument and the three levels to submitDocComment.
 */
package com.norlavio.users.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseFragment;
import com.norlavio.users.widget.ContainsEmojiEditText;

public abstract class AppraiseFragment extends BaseFragment {

    @InjectView(R.id.iv_del)
    ImageView mIvDel;
    @InjectView(R.id.tv_submit)
    TextView mTvSubmit;
    @InjectView(R.id.et_content)
    ContainsEmojiEditText mEtContent;
    @InjectView(R.id.profession_star1)
    ImageView mProfessionStar1;
    @InjectView(R.id.profession_star2)
    ImageView mProfessionStar2;
    @InjectView(R.id.profession_star3)
    ImageView mProfessionStar3;
    @InjectView(R.id.profession_star4)
    ImageView mProfessionStar4;
    @InjectView(R.id.profession_star5)
    ImageView mProfessionStar5;
    @InjectView(R.id.service_star1)
    ImageView mServiceStar1;
    @InjectView(R.id.service_star2)
    ImageView mServiceStar2;
    @InjectView(R.id.service_star3)
    ImageView mServiceStar3;
    @InjectView(R.id.service_star4)
    ImageView mServiceStar4;
    @InjectView(R.id.service_star5)
    ImageView mServiceStar5;
    @InjectView(R.id.reply_star1)
    ImageView mReplyStar1;
    @InjectView(R.id.reply_star2)
    ImageView mReplyStar2;
    @InjectView(R.id.reply_star3)
    ImageView mReplyStar3;
    @InjectView(R.id.reply_star4)
    ImageView mReplyStar4;
    @InjectView(R.id.reply_star5)
    ImageView mReplyStar5;
    /**
     * Index i holds star i+1 of its row; setStar relies on this order to fill the first level
     * entries of a row.
     */
    final ImageView[] mProfessionStars = new ImageView[5];
    final ImageView[] mServiceStars = new ImageView[5];
    final ImageView[] mReplyStars = new ImageView[5];
    /**
     * Current rating of each row. After initData it is always 1 to 5, since only initData and the
     * star clicks in onClick assign it.
     */
    private int mProfessionLevel;
    private int mServiceLevel;
    private int mReplyLevel;

    /**
     * Implemented by subclasses to send the rating. It is called only from submitAppraise, with
     * non-empty trimmed content and each level in 1 to 5.
     */
    protected abstract void submitDocComment(int crid, String content, int professionLevel, int serviceLevel, int replyLevel);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_and_phone_appraise;
    }

    @Override
    public void initData() {
        super.initData();
        // Needs the fields already bound by the view injector. If they are still null, the arrays
        // hold nulls and the setStar calls below throw.
        mProfessionStars[0] = mProfessionStar1;
        mProfessionStars[1] = mProfessionStar2;
        mProfessionStars[2] = mProfessionStar3;
        mProfessionStars[3] = mProfessionStar4;
        mProfessionStars[4] = mProfessionStar5;

        mServiceStars[0] = mServiceStar1;
        mServiceStars[1] = mServiceStar2;
        mServiceStars[2] = mServiceStar3;
        mServiceStars[3] = mServiceStar4;
        mServiceStars[4] = mServiceStar5;

        mReplyStars[0] = mReplyStar1;
        mReplyStars[1] = mReplyStar2;
        mReplyStars[2] = mReplyStar3;
        mReplyStars[3] = mReplyStar4;
        mReplyStars[4] = mReplyStar5;

        // Every row starts at one star, so a submit without any star click still sends level 1 for
        // each rating.
        mProfessionLevel = 1;
        setStar(1, mProfessionStars);
        mServiceLevel = 1;
        setStar(1, mServiceStars);
        mReplyLevel = 1;
        setStar(1, mReplyStars);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each view is registered with this fragment, so all these clicks arrive in onClick and
        // are told apart by view id.
        mProfessionStar1.setOnClickListener(this);
        mProfessionStar2.setOnClickListener(this);
        mProfessionStar3.setOnClickListener(this);
        mProfessionStar4.setOnClickListener(this);
        mProfessionStar5.setOnClickListener(this);

        mServiceStar1.setOnClickListener(this);
        mServiceStar2.setOnClickListener(this);
        mServiceStar3.setOnClickListener(this);
        mServiceStar4.setOnClickListener(this);
        mServiceStar5.setOnClickListener(this);

        mReplyStar1.setOnClickListener(this);
        mReplyStar2.setOnClickListener(this);
        mReplyStar3.setOnClickListener(this);
        mReplyStar4.setOnClickListener(this);
        mReplyStar5.setOnClickListener(this);

        mTvSubmit.setOnClickListener(this);
        mIvDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. The switch then handles the ids owned by this form
        // and ignores any other.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_del:
                // Closing goes through the activity's back handling rather than through
                // submission, so nothing typed into the form is sent.
                getActivity().onBackPressed();
                break;
            case R.id.tv_submit:
                submitAppraise();
                break;
            case R.id.profession_star1:
                mProfessionLevel = 1;
                setStar(mProfessionLevel, mProfessionStars);
                break;
            case R.id.profession_star2:
                mProfessionLevel = 2;
                setStar(mProfessionLevel, mProfessionStars);
                break;
            case R.id.profession_star3:
                mProfessionLevel = 3;
                setStar(mProfessionLevel, mProfessionStars);
                break;
            case R.id.profession_star4:
                mProfessionLevel = 4;
                setStar(mProfessionLevel, mProfessionStars);
                break;
            case R.id.profession_star5:
                mProfessionLevel = 5;
                setStar(mProfessionLevel, mProfessionStars);
                break;
            case R.id.service_star1:
                mServiceLevel = 1;
                setStar(mServiceLevel, mServiceStars);
                break;
            case R.id.service_star2:
                mServiceLevel = 2;
                setStar(mServiceLevel, mServiceStars);
                break;
            case R.id.service_star3:
                mServiceLevel = 3;
                setStar(mServiceLevel, mServiceStars);
                break;
            case R.id.service_star4:
                mServiceLevel = 4;
                setStar(mServiceLevel, mServiceStars);
                break;
            case R.id.service_star5:
                mServiceLevel = 5;
                setStar(mServiceLevel, mServiceStars);
                break;

            case R.id.reply_star1:
                mReplyLevel = 1;
                setStar(mReplyLevel, mReplyStars);
                break;
            case R.id.reply_star2:
                mReplyLevel = 2;
                setStar(mReplyLevel, mReplyStars);
                break;
            case R.id.reply_star3:
                mReplyLevel = 3;
                setStar(mReplyLevel, mReplyStars);
                break;
            case R.id.reply_star4:
                mReplyLevel = 4;
                setStar(mReplyLevel, mReplyStars);
                break;
            case R.id.reply_star5:
                mReplyLevel = 5;
                setStar(mReplyLevel, mReplyStars);
                break;

            default:
                break;
        }
    }

    private void submitAppraise() {
        // Trimming makes whitespace-only input count as empty, so it shows the toast prompt
        // instead of submitting.
        String appraise = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(appraise)) {
            AppContext.showToast("请添加您此次诊断的评价");
        } else {
            // Bundle.getInt returns 0 when no crid was stored, so a missing argument is submitted
            // as crid 0.
            int crid = getArguments().getInt("crid");
            submitDocComment(crid, appraise, mProfessionLevel, mServiceLevel, mReplyLevel);
        }
    }

    /**
     * Paints the first level stars as selected and the rest as unselected. For example, level 3
     * over five stars marks indices 0 to 2 selected and 3 to 4 unselected. level must lie between
     * 0 and stars.length; a larger value indexes past the array in the first loop.
     */
    private void setStar(int level, ImageView[] stars) {
        for (int i = 0; i < level; i++) {
            stars[i].setBackgroundResource(R.drawable.star_selected);
        }

        for (int i = level; i < stars.length; i++) {
            stars[i].setBackgroundResource(R.drawable.star_unselected);
        }
    }
}
