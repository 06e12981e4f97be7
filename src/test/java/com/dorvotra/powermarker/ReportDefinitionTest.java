/*
 * Checks the two text formats a report definition parses: SQL blocks headed by @ID or @ID:name,
 * and variable lines of key=value pairs joined by &. The variable lines become an HTML input form
 * or are refused with a message naming the problem.
 */
package com.dorvotra.powermarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.utils.ReportSqlUtil;
import com.dorvotra.powermarker.utils.ReportVarUtil;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class ReportDefinitionTest {

    @Test
    public void sqlBlocksByIdAndName() {
        // Blocks are split at each @ header. SQL1's name follows the colon, and SQL2, which has
        // none, is named by its id.
        ReportSqlUtil util = new ReportSqlUtil("@SQL1:人员\r\nselect name from emp\r\nwhere dept=#{dept};\r\n\r\n@SQL2\r\nselect * from dept\r\n");
        assertEquals("人员", util.getNameMap().get("SQL1"));
        assertEquals("SQL2", util.getNameMap().get("SQL2"));
        // The closing semicolon is dropped, but the line breaks after it, up to the next header,
        // stay in the SQL text.
        assertEquals("select name from emp\r\nwhere dept=#{dept}\r\n\r\n", util.getSqlBean("SQL1").getSql());
        assertEquals("select * from dept\r\n", util.getSqlBean("SQL2").getSql());
    }

    /**
     * Expects the constructor itself to refuse the definition, with a message containing the given
     * reason.
     */
    private static void assertRefused(String vars, String reason) {
        try {
            new ReportVarUtil(vars);
            fail(vars);
        } catch (PowerMarkerException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    @Test
    public void variablesGiveInputForm() {
        ReportVarUtil util = new ReportVarUtil("name=name&title=姓名&type=string&inputtype=input&defaultVal=张三\r\n"
                + "name=sex&title=性别&type=string&inputtype=select&codeType=SEX\r\n"
                + "name=userId&title=用户&type=string&inputtype=session\r\n"
                + "name=day&title=日期&type=date&inputtype=datepick&mask=yyyy-MM-dd");
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpSession session = new MockHttpSession();
        session.setAttribute("userId", "u01");
        request.setSession(session);
        util.generateHtmlInput(request);

        // The form shows a text box with its default and a select holding options 1 and 2 for the
        // SEX code type. It also has a hidden field taking the session value and a date picker
        // using the mask.
        String html = util.getScript_html();
        assertTrue(html, html.contains("<input type=\"text\" name=\"name\" value=\"张三\""));
        assertTrue(html, html.contains("<option value=\"1\">男</option><option value=\"2\">女</option></select>"));
        assertTrue(html, html.contains("<input type=\"hidden\" name=\"userId\" value=\"u01\""));
        assertTrue(html, html.contains("dateFmt:'yyyy-MM-dd'"));

        try {
            // Without the session attribute, building the form fails with a message naming the
            // missing variable.
            new ReportVarUtil("name=userId&title=用户&type=string&inputtype=session").generateHtmlInput(new MockHttpServletRequest());
            fail();
        } catch (PowerMarkerException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("userId"));
        }
        // Unknown type and inputtype values are refused, as are date pickers without a mask and
        // checkboxes without a codeType.
        assertRefused("name=a&title=A&type=money&inputtype=input", "无法识别的type: money");
        assertRefused("name=a&title=A&type=string&inputtype=radio", "无法识别的inputType: radio");
        assertRefused("name=a&title=A&type=date&inputtype=datepick", "mask=");
        assertRefused("name=a&title=A&type=string&inputtype=checkbox", "codeType=");
    }
}
