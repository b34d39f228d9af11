/*
 * Opens a screen that hosts a TribeSubSquareFragment for one type id, titled with the type name.
 * Callers pass either the id and name directly or a JSON string whose "id" and "name" fields are
 * read.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TribeSubSquareFragment;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeTypeContentActivity extends BaseActivity {

    public static void startActivity(Context context, String html) {
        // Null or empty input starts nothing.
        if( TextUtils.isEmpty(html) ) {
            return;
        }

        String typeId = "";
        String typeTitle = "";
        try {
            JSONObject object = new JSONObject( html );
            // optString gives "" for a missing key. A JSON parse error also leaves both values
            // empty, and the screen is still started.
            typeId = object.optString("id");
            typeTitle = object.optString("name");
        } catch( JSONException e ) {
            // 解析失敗時使用空值
        }

        startActivity( context, typeId, typeTitle );
    }

    public static void startActivity(Context context, String typeId, String typeTitle) {
        Intent intent = new Intent();
        intent.setClass( context, TribeTypeContentActivity.class );
        intent.putExtra( "paramId", typeId );
        intent.putExtra( "toolbarTitle", typeTitle );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_tribe_featured );
        String typeId = "";
        String typeTitle = "";
        if( getIntent() != null ) {
            typeId = getIntent().getStringExtra( "paramId" );
            typeTitle = getIntent().getStringExtra( "toolbarTitle" );
        }

        // The toolbar is set up with the type title, then its text is cleared on the next call.
        Misc.initToolbar( this, typeTitle, true );
        // 將 toolbar 標題清空
        Misc.setToolbarTitle( this, "");

        // The fragment is added only on a first creation. On recreation the FragmentManager
        // restores the existing one, and adding it again would put a second copy in the container.
        if( savedInstanceState == null ) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add( R.id.container, TribeSubSquareFragment.newInstance( typeId ) )
                    .commit();
        }
    }

}
