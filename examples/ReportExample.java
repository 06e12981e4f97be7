import com.dorvotra.powermarker.PowerMarker;
import com.dorvotra.powermarker.utils.Excel2Html;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Renders examples/report.xls with a few rows, then writes it as an HTML page with its print settings.
// Run from the project's root, against the packaged jar (see README).
public class ReportExample {
    public static void main(String[] args) throws Exception {
        List<Map> emp = new ArrayList<Map>();
        String[][] rows = {{"张三", "研发部", "8000.50"}, {"李四", "财务部", "6500"}, {"王五", "研发部", "9200"}};
        for (String[] r : rows) {
            Map m = new HashMap();
            m.put("name", r[0]);
            m.put("dept", r[1]);
            m.put("salary", new BigDecimal(r[2]));
            emp.add(m);
        }
        Map<String, List<Map>> data = new HashMap<String, List<Map>>();
        data.put("EMP", emp);

        PowerMarker pm = new PowerMarker("examples/report.xls");
        pm.render("target/report.xls", data);
        Excel2Html.convertExcel2Html("target/report.xls", "target/report.html");
        PowerMarker.addPrintInfo2Html("target/report.html", pm.getPrinterConfigs());
        System.out.println("target/report.xls");
        System.out.println("target/report.html");
    }
}
