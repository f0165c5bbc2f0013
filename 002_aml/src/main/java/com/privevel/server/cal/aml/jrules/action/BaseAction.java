/*
 * Base for rule actions; supplies the next value of a named database sequence.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.database.sequence.SeqGenerator;

public abstract class BaseAction {

    public String getNextSeq(String seqName) {
        return SeqGenerator.getInstance().getNextSeq(seqName);
    }

}
