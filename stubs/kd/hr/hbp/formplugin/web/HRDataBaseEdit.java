// Stands in for the HR base library (kd.hr.hbp): the base of its edit-form plug-ins.
package kd.hr.hbp.formplugin.web;

import kd.bos.bill.AbstractBillPlugIn;

public abstract class HRDataBaseEdit extends AbstractBillPlugIn {
}
