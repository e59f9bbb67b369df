package kd.tsc.tsrbd.business.domain.offer.service.helper;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Filters of the offer template's job pickers: schemes, sequences, families and classes that are enabled or already
 * chosen, and levels and grades of the chosen scheme inside the range of the chosen class, else of the chosen family,
 * and on the right side of the opposite bound by their sequence.
 */
public class JobFamilyScmHelper {

    public static QFilter getJobScmFilter(DynamicObject jobScm) {
        return enabledOrChosen(Collections.singletonList(jobScm));
    }

    public static QFilter getJobSeqFilter(DynamicObject jobScm, DynamicObject jobSeq) {
        return ofScheme(jobScm).and(enabledOrChosen(Collections.singletonList(jobSeq)));
    }

    public static QFilter getJobFamilyFilter(DynamicObject jobScm, List<DynamicObject> families) {
        return ofScheme(jobScm).and(enabledOrChosen(families));
    }

    public static QFilter getJobClassFilter(DynamicObject jobScm, DynamicObject jobClass) {
        return ofScheme(jobScm).and(enabledOrChosen(Collections.singletonList(jobClass)));
    }

    public static QFilter getLowJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
            DynamicObject highJobLevel) {
        return inRange(jobScm, jobFamily, jobClass, "joblevel", highJobLevel, "<=");
    }

    public static QFilter getHighJobLevelFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
            DynamicObject lowJobLevel) {
        return inRange(jobScm, jobFamily, jobClass, "joblevel", lowJobLevel, ">=");
    }

    public static QFilter getLowJobGradeFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
            DynamicObject highJobGrade) {
        return inRange(jobScm, jobFamily, jobClass, "jobgrade", highJobGrade, "<=");
    }

    public static QFilter getHighJobGradeFilter(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass,
            DynamicObject lowJobGrade) {
        return inRange(jobScm, jobFamily, jobClass, "jobgrade", lowJobGrade, ">=");
    }

    private static QFilter ofScheme(DynamicObject jobScm) {
        return new QFilter("jobscm", "=", jobScm.getPkValue());
    }

    private static QFilter enabledOrChosen(List<DynamicObject> chosen) {
        List<Object> ids = chosen.stream().filter(Objects::nonNull).map(DynamicObject::getPkValue).collect(Collectors.toList());
        return new QFilter("enable", "=", Boolean.TRUE).or(new QFilter("id", "in", ids));
    }

    /**
     * kind is "joblevel" or "jobgrade"; a class or family holds its range as low/high plus kind, and cp says on which
     * side of the opposite bound the rows must stay.
     */
    private static QFilter inRange(DynamicObject jobScm, DynamicObject jobFamily, DynamicObject jobClass, String kind,
            DynamicObject oppositeBound, String cp) {
        QFilter filter = ofScheme(jobScm);
        DynamicObject range = jobClass != null ? jobClass : jobFamily;
        if (range != null) {
            addBound(filter, range.getDynamicObject("low" + kind), ">=");
            addBound(filter, range.getDynamicObject("high" + kind), "<=");
        }
        addBound(filter, oppositeBound, cp);
        return filter;
    }

    private static void addBound(QFilter filter, DynamicObject bound, String cp) {
        if (bound != null) {
            filter.and(new QFilter("sequence", cp, bound.getInt("sequence")));
        }
    }
}
