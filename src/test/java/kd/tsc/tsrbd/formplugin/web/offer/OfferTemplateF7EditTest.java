/*
 * Checks the offer template form's pickers and field links through showF7, pick and setValue. The
 * job pickers are narrowed by what is chosen, and scenes by the recruitment type. Changing a job
 * field clears the fields below it, country and division stay consistent, and variable fields are
 * inserted into the template text. setUp resets the store and opens a fresh form, so the rows a
 * test saves are the ones its pickers offer.
 */
package kd.tsc.tsrbd.formplugin.web.offer;

import static kd.tsc.tsrbd.formplugin.web.Rows.last;
import static kd.tsc.tsrbd.formplugin.web.Rows.row;
import static kd.tsc.tsrbd.formplugin.web.Rows.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.tsc.tsrbd.formplugin.web.Rows;
import org.junit.Before;
import org.junit.Test;

public class OfferTemplateF7EditTest {
    private IFormView view;
    private IDataModel model;

    @Before
    public void setUp() {
        Rows.reset();
        view = IFormView.open("tsrbd_offertemplate");
        model = view.getModel();
    }

    /**
     * The names of the rows the picker offers, in the order it returns them.
     */
    private List<String> picker(String field) {
        return view.showF7(field).stream().map(row -> row.getString("name")).collect(Collectors.toList());
    }

    private static DynamicObjectCollection entries(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(Arrays.asList(rows));
        return collection;
    }

    @Test
    public void jobPickersAreNarrowedByWhatIsChosen() {
        DynamicObject scm = save("tsrbd_jobscm", "name", "Scm", "enable", true);
        DynamicObject oldScm = save("tsrbd_jobscm", "name", "OldScm", "enable", false);
        save("tsrbd_jobseq", "name", "Seq", "jobscm", scm, "enable", true);
        DynamicObject oldSeq = save("tsrbd_jobseq", "name", "OldSeq", "jobscm", scm, "enable", false);
        save("tsrbd_jobseq", "name", "OtherSeq", "jobscm", oldScm, "enable", true);
        // L1 to L4 carry sequence 1 to 4, and G1 to G3 carry 1 to 3. The family spans L1 to L3,
        // and the class spans L2 to L3 and G1 to G2.
        DynamicObject[] levels = new DynamicObject[4];
        for (int i = 0; i < 4; i++) {
            levels[i] = save("tsrbd_joblevel", "name", "L" + (i + 1), "jobscm", scm, "sequence", i + 1);
        }
        DynamicObject g1 = save("tsrbd_jobgrade", "name", "G1", "jobscm", scm, "sequence", 1);
        DynamicObject g2 = save("tsrbd_jobgrade", "name", "G2", "jobscm", scm, "sequence", 2);
        save("tsrbd_jobgrade", "name", "G3", "jobscm", scm, "sequence", 3);
        DynamicObject family = save("tsrbd_jobfamily", "name", "Family", "jobscm", scm, "enable", true,
                "lowjoblevel", levels[0], "highjoblevel", levels[2]);
        DynamicObject jobClass = save("tsrbd_jobclass", "name", "Class", "jobscm", scm, "enable", true,
                "lowjoblevel", levels[1], "highjoblevel", levels[2], "lowjobgrade", g1, "highjobgrade", g2);

        // With nothing chosen, only the enabled scheme is offered, and the sequence picker offers
        // all three sequences, including OtherSeq of the disabled scheme.
        assertEquals(List.of("Scm"), picker("jobscm"));
        assertEquals(List.of("Seq", "OldSeq", "OtherSeq"), picker("jobseq"));
        // The chosen disabled OldScm stays on offer beside the enabled scheme. With Scm chosen,
        // sequences narrow to its enabled Seq plus the chosen OldSeq.
        model.setValue("jobscm", oldScm);
        assertEquals(List.of("Scm", "OldScm"), picker("jobscm"));
        model.setValue("jobscm", scm);
        assertEquals(List.of("Seq"), picker("jobseq"));
        model.setValue("jobseq", oldSeq);
        assertEquals(List.of("Seq", "OldSeq"), picker("jobseq"));
        model.setValue("jobfamily", family);
        // The family's L1 to L3 gives sequences 1 to 3. The class then replaces it with L2 to L3,
        // and a high level of L2 adds sequence <= 2, which leaves only L2.
        assertEquals(List.of("L1", "L2", "L3"), picker("lowjoblevel"));
        model.setValue("jobclass", jobClass);
        assertEquals(List.of("L2", "L3"), picker("lowjoblevel"));
        model.setValue("highjoblevel", levels[1]);
        assertEquals(List.of("L2"), picker("lowjoblevel"));
        model.setValue("lowjobgrade", g2);
        // Grades stay within the class's G1 to G2. A low grade of G2 leaves G2 for the high
        // picker, and the low picker, with no high grade, shows G1 and G2.
        assertEquals(List.of("G2"), picker("highjobgrade"));
        assertEquals(List.of("G1", "G2"), picker("lowjobgrade"));
    }

    @Test
    public void sceneFollowsTheRecruitmentType() {
        DynamicObject campus = save("tsrbd_recrutyp", "name", "Campus");
        DynamicObject social = save("tsrbd_recrutyp", "name", "Social");
        // A scene lists its recruitment types as entries whose fbasedataid is the type, so
        // choosing Campus keeps Fair and Talk.
        DynamicObject fair = save("tsrbd_recruscene", "name", "Fair", "recruitmentcategory", entries(row("fbasedataid", campus)));
        DynamicObject talk = save("tsrbd_recruscene", "name", "Talk",
                "recruitmentcategory", entries(row("fbasedataid", social), row("fbasedataid", campus)));
        save("tsrbd_recruscene", "name", "Referral", "recruitmentcategory", entries(row("fbasedataid", social)));
        assertEquals(List.of("Fair", "Talk", "Referral"), picker("mulrecruscene"));
        view.pick("recrutyp", campus.getPkValue());
        assertEquals(List.of("Fair", "Talk"), picker("mulrecruscene"));
        view.pick("mulrecruscene", List.of(fair.getPkValue(), talk.getPkValue()));
        assertEquals(2, model.getDataEntity().getDynamicObjectCollection("mulrecruscene").size());
        // Switching to Social clears both chosen scenes, including Talk, which also lists Social.
        view.pick("recrutyp", social.getPkValue());
        assertEquals(0, model.getDataEntity().getDynamicObjectCollection("mulrecruscene").size());
    }

    @Test
    public void changingAJobFieldClearsTheFieldsBelowIt() {
        String[] keys = {"jobscm", "jobseq", "jobfamily", "jobclass", "lowjoblevel", "highjoblevel", "lowjobgrade", "highjobgrade"};
        for (String key : keys) {
            // The entity is tsrbd_ plus the key without a low or high prefix, so lowjoblevel saves
            // into tsrbd_joblevel.
            model.setValue(key, save("tsrbd_" + key.replaceAll("^(low|high)", ""), "name", key));
        }
        // Changing the family keeps the sequence above it and empties the class, levels and
        // grades. copyOfRange from 3 starts at jobclass.
        model.setValue("jobfamily", save("tsrbd_jobfamily", "name", "other"));
        assertEquals("jobseq", model.getDataEntity().getString("jobseq.name"));
        for (String key : Arrays.copyOfRange(keys, 3, keys.length)) {
            assertNull(model.getValue(key));
        }
    }

    @Test
    public void divisionAndCountryStayConsistent() {
        DynamicObject china = save("tsrbd_country", "name", "China");
        DynamicObject japan = save("tsrbd_country", "name", "Japan");
        save("tsrbd_admindivision", "name", "Beijing", "country", china);
        save("tsrbd_admindivision", "name", "Shanghai", "country", china);
        DynamicObject tokyo = save("tsrbd_admindivision", "name", "Tokyo", "country", japan);
        // Only China's divisions are offered. Picking Tokyo sets the country to Japan, and picking
        // China again clears Tokyo.
        view.pick("country", china.getPkValue());
        assertEquals(List.of("Beijing", "Shanghai"), picker("admindivision"));
        view.pick("admindivision", tokyo.getPkValue());
        assertEquals(japan, model.getValue("country"));
        view.pick("country", china.getPkValue());
        assertNull(model.getValue("admindivision"));
    }

    @Test
    public void variableFieldInsertsItsNameWhileInForce() {
        DynamicObject name = save("tsrbd_offerfield", "bizfield", "candname", "name", "Name", "fieldpool", "0");
        DynamicObject salary = save("tsrbd_offerfield", "bizfield", "salary", "name", "Salary", "fieldpool", "1");
        save("tsrbd_offerfield", "bizfield", "orphan", "name", "Orphan", "fieldpool", "0");
        // name is in the scheme with status A and salary with status C, while orphan has no entry.
        save("tsrbd_msgtempfldscm", "entryentity",
                entries(row("offerfield", name, "fieldstatus", "A"), row("offerfield", salary, "fieldstatus", "C")));
        // A field in force appends {Name} and colours its control. salary is refused with a tip
        // and red. orphan and an unknown key add nothing.
        view.click("candname");
        assertEquals("{Name}", model.getValue("content"));
        assertEquals("updateControlMetadata candname {fc=#0E5FD8}", last(view.actions));
        view.click("salary");
        assertEquals("{Name}", model.getValue("content"));
        assertEquals(List.of("showTipNotification 变量字段已失效，无法被引用，请联系管理员处理。", "updateControlMetadata salary {fc=#FF0000}"),
                view.actions.subList(view.actions.size() - 2, view.actions.size()));
        int shown = view.actions.size();
        view.click("orphan");
        view.click("unknown");
        assertEquals("{Name}", model.getValue("content"));
        assertEquals(shown, view.actions.size());
    }
}
