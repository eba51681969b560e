package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.os.Bundle;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Laboratorio;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.LaboratorioFragment;

/**
 * Shows one laboratory (single-pane mode of LaboratoriosListFragment). The extras, holding
 * LaboratorioFragment.EXTRA_LAB_ID, are the arguments of its LaboratorioFragment.
 */
public class LaboratorioActivity extends BannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laboratorio);

		Bundle extras = getIntent().getExtras();
		// A missing extra or unknown id leaves the screen empty.
		if (extras == null || !extras.containsKey(LaboratorioFragment.EXTRA_LAB_ID))
			return;

		Laboratorio laboratorio = DataModel.getInstance().getLaboratorio(extras.getInt(LaboratorioFragment.EXTRA_LAB_ID));
		if (laboratorio == null)
			return;

		getSupportActionBar().setTitle(laboratorio.getDescription().trim());

		// After a restore the fragment manager brings back its own fragment.
		if (savedInstanceState == null) {
			LaboratorioFragment fragment = new LaboratorioFragment.LaboratorioFragmentConcrete();
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
