/*
 * Binds the PrivateCallFragment views in ButterKnife's style. The constructor first lets the base
 * binding fill the inherited fields, then looks up the profile holder, progress holder, logo and
 * three watermark TextViews in the inflated layout. unbind clears these fields before the base
 * class clears its own.
 */
package io.caldador.video.chat.ui.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class PrivateCallFragment_ViewBinding extends BaseCallFragment_ViewBinding
{
    private PrivateCallFragment target;

    public PrivateCallFragment_ViewBinding(PrivateCallFragment target, View source)
    {
        super(target, source);
        this.target = target;
        // findRequiredView fails if the id is absent, naming the field in its message.
        target.profileHolder = Utils.findRequiredView(source, R.id.profile_holder, "field 'profileHolder'");
        target.progressHolder = Utils.findRequiredView(source, R.id.progress_holder, "field 'progressHolder'");
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        // The three watermark views are collected in id order, with nulls filtered out.
        target.idTexts = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.id_watermark0, "field 'idTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.id_watermark1, "field 'idTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.id_watermark2, "field 'idTexts'", TextView.class));
    }

    @Override
    public void unbind()
    {
        PrivateCallFragment target = this.target;
        // Unbinding is one-shot: target is nulled, so a second unbind throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.profileHolder = null;
        target.progressHolder = null;
        target.logo = null;
        target.idTexts = null;

        super.unbind();
    }
}
