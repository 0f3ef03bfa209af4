/*
 * Shows a toolbar titled "الدروس" and a vertical list of grammar lessons shown by LessonAdapter.
 * onCreate creates the empty lessons list and passes it to the adapter. It then fills the list
 * with populateLessons and only after that attaches the adapter to the RecyclerView. In night mode
 * the toolbar title is drawn in a near-white color.
 */
package com.wellelin.arabsyntax.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.arabsyntax.R;
import com.wellelin.arabsyntax.adapter.LessonAdapter;
import com.wellelin.arabsyntax.model.Lesson;

import java.util.ArrayList;
import java.util.List;

public class LessonsActivity extends AppCompatActivity {
    /**
     * Null until onCreate assigns it, so populateLessons must not run before that.
     */
    private List<Lesson> lessons;

    /**
     * Appends 42 entries in display order; each has a title, two strings and a drawable id, and
     * calling it again would add a duplicate copy of every entry. Several entries share a
     * drawable, for example img_naeeb_fa3el is used three times.
     */
    private void populateLessons(){
        lessons.add(new Lesson("علم النحو", "", "", R.drawable.img_3lm_aln7o));
        lessons.add(new Lesson("أقسام الكلام", "", "", R.drawable.img_aqsam_alklam));
        lessons.add(new Lesson("الاسم", "", "", R.drawable.img_3lmat_alesm));
        lessons.add(new Lesson("الإعراب و البناء", "", "", R.drawable.img_e3rab_benaa));
        lessons.add(new Lesson("الإعلال", "", "", R.drawable.img_e3lal));
        lessons.add(new Lesson("أنواع الأسماء", "", "", R.drawable.img_aqsam_alesm));
        lessons.add(new Lesson("اسم إشارة", "", "", R.drawable.img_esm_eshara));
        lessons.add(new Lesson("ألف الوصل ، و همزة القطع", "", "", R.drawable.img_hamza));
        lessons.add(new Lesson("اسم التفضيل", "", "", R.drawable.img_esm_tafdel));
        lessons.add(new Lesson("أسلوب الشرط", "", "", R.drawable.img_e3rab_eslop_shart));
        lessons.add(new Lesson("الجملة الشرطية", "", "", R.drawable.img_e3rab_eslop_shart));
        lessons.add(new Lesson("اسم الفاعل", "", "", R.drawable.img_naeeb_fa3el));
        lessons.add(new Lesson("الصفة المشبهة", "", "", R.drawable.img_sefa_moshbhh));
        lessons.add(new Lesson("المقصور والمنقوص والممدود", "", "", R.drawable.img_man_maq_mamdood));
        lessons.add(new Lesson("اسم موصول", "", "", R.drawable.imag_asmaa_mawsola));
        lessons.add(new Lesson("الأسماء الخمسة", "", "", R.drawable.img_asmaa_5));
        lessons.add(new Lesson("الفعل المعتل", "", "", R.drawable.img_sa7e7_mo3tal));
        lessons.add(new Lesson("الفعل المجرد والمزيد", "", "", R.drawable.img_mgrd_mzid));
        lessons.add(new Lesson("المبني للمجهول والمعلوم", "", "", R.drawable.img_naeeb_fa3el));
        lessons.add(new Lesson("الافعال الخمسة", "", "", R.drawable.img_af3al_5));
        lessons.add(new Lesson("حروف الجر", "", "", R.drawable.img_7rof_gr));
        lessons.add(new Lesson("الاستثناء", "", "", R.drawable.img_estthnaa));
        lessons.add(new Lesson("الفاعل ونائب الفاعل", "", "", R.drawable.img_naeeb_fa3el));
        lessons.add(new Lesson("المفعول به", "", "", R.drawable.img_maf3ol_bh));
        lessons.add(new Lesson("المفعول المطلق", "", "", R.drawable.img_maf3ol_mtlq));
        lessons.add(new Lesson("المفعول من أجله", "", "", R.drawable.img_maf3ol_leaglh));
        lessons.add(new Lesson("المفعول معه", "", "", R.drawable.img_maf3ol_m3h));
        lessons.add(new Lesson("الظرف", "", "", R.drawable.img_maf3ol_feh));
        lessons.add(new Lesson("النداء", "", "", R.drawable.img_monada));
        lessons.add(new Lesson("المبتدأ والخبر", "", "", R.drawable.img_mobtadaa_khbr));
        lessons.add(new Lesson("كان وأخواتها", "", "", R.drawable.img_kan));
        lessons.add(new Lesson("إن وأخواتها", "", "", R.drawable.img_inna));
        lessons.add(new Lesson("ظن وأخواتها", "", "", R.drawable.img_znn));
        lessons.add(new Lesson("كاد وأخواتها", "", "", R.drawable.img_kad));
        lessons.add(new Lesson("المضاف والمضاف إليه", "", "", R.drawable.img_edafa));
        lessons.add(new Lesson("الحال", "", "", R.drawable.img_7al));
        lessons.add(new Lesson("التمييز", "", "", R.drawable.img_tameez));
        lessons.add(new Lesson("النعت", "", "", R.drawable.img_na3t));
        // The only entry whose third argument is not empty: it holds a file name ending in ".pdf".
        lessons.add(new Lesson("التوكيد", "", "التوكيد.pdf", R.drawable.img_tawkeed));
        lessons.add(new Lesson("العطف", "", "", R.drawable.img_3atf));
        lessons.add(new Lesson("البدل", "", "", R.drawable.img_bdl));
        lessons.add(new Lesson("ثوابت اعرابية", "", "", R.drawable.img_3lm_aln7o));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessons);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("الدروس");
        // The title is set on the Toolbar before it becomes the support action bar.
        setSupportActionBar(toolbar);

        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night-mode bits, so other uiMode
        // flags do not affect the comparison.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES)
            toolbar.setTitleTextColor(Color.rgb(251,253,253));

        // Must be created before the adapter is built and before populateLessons adds to it.
        lessons = new ArrayList<>();

        RecyclerView lessonsRV = findViewById(R.id.lessonsRV);

        // The adapter receives the same list object that populateLessons fills next.
        LessonAdapter lessonAdapter = new LessonAdapter(lessons, this);

        // Fills the list after the adapter is constructed but before it is attached, so the list
        // is complete when the RecyclerView first shows it.
        populateLessons();

        lessonsRV.setAdapter(lessonAdapter);
        lessonsRV.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size lets RecyclerView skip re-measuring itself when items change.
        lessonsRV.setHasFixedSize(true);
    }
}
