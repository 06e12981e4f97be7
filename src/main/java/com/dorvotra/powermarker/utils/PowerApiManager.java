/*
 * Finds PowerApi implementations under a package on the classpath, instantiates each one and
 * registers it by its getName value in a static map that getApi reads. scanPackage sends jar URLs,
 * and zip URLs rewritten to jar:file:, to the jar scanner, and walks any other URL as a directory.
 * Both scanners apply the same checks, and they print failures for single classes instead of
 * throwing them.
 */
package com.dorvotra.powermarker.utils;

import com.dorvotra.powermarker.api.PowerApi;
import com.dorvotra.powermarker.exception.PowerMarkerException;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;

public class PowerApiManager {
	
	/**
	 * If two classes return the same name, the one registered last replaces the earlier one.
	 */
	private static Map<String,PowerApi>	apiMap = new HashMap<String,PowerApi>();
	
	public static PowerApi getApi(String name) {
		return apiMap.get(name);
	}
	
	@SuppressWarnings("rawtypes")
	public static void scanPackage(String sPackage) {
		try {
			String sPath = sPackage.replace('.','/');
			// getResources returns every classpath root containing the package, so a package
			// spread over a directory and jars is scanned in each of them.
			Enumeration<URL> urls = PowerApiManager.class.getClassLoader().getResources(sPath);
			while(urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("jar".equalsIgnoreCase(url.getProtocol())) {
					findMethodInJarFile(url);
				}
				else if ("zip".equalsIgnoreCase(url.getProtocol())) {
					String sUrl = url.toString();
					sUrl = sUrl.replace("zip:", "jar:file:");
					URL jarUrl = new URL(sUrl);
					findMethodInJarFile(jarUrl);
				}
				else {
					findMethodInFile(sPackage,new File(url.toURI()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	private static void findMethodInFile(String sBasePackage,File file) throws Exception {
		File[] files = file.listFiles();
		for (File f : files) {
			if (f.isDirectory()) {
				// Subdirectories extend the package name, e.g. base 'a.b' and folder 'c' give
				// 'a.b.c'.
				String sPackage = sBasePackage+"."+f.getName();
				findMethodInFile(sPackage,f);
			}
			else {
				// 判断单独的类名。
				String sClass = f.getName().substring(0,f.getName().length()-6);
				try {
					Class c = Class.forName(sBasePackage+"."+sClass);
					// newInstance needs an accessible no-arg constructor. Any failure is caught
					// for that file alone, and the loop goes on.
					if (c != PowerApi.class && PowerApi.class.isAssignableFrom(c)) {
						PowerApi apiObj = (PowerApi)c.newInstance();
						// A null or empty name throws, the catch below prints it, and the class
						// stays unregistered.
						if (apiObj.getName() == null || "".equals(apiObj.getName())) {
							throw new PowerMarkerException("报表自定义扩展类未定义函数名称:" + c.toString());
						}
						apiMap.put(apiObj.getName(), apiObj);
						System.out.println("获取函数："+apiObj.getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private static void findMethodInJarFile(URL dirURL) throws Exception {
		JarURLConnection jarCon = (JarURLConnection) dirURL.openConnection();        
		//构造包路径前缀: 例如 "jar:file:/E:/../JavaSE.jar!/"     
		String jarUrlPrefix = dirURL.getProtocol() + ":file:" + jarCon.getJarFile().getName() + "!/";             
		//获取包路径
		JarEntry jarEntry = jarCon.getJarEntry();
		// Null when the URL points at the jar root; the prefix is then empty and every entry
		// matches.
		String rootEntryPath = (jarEntry == null? "":jarEntry.getName()); 
		
		if (!"".equals(rootEntryPath) && !rootEntryPath.endsWith("/")) {
			// The trailing slash keeps 'com/x/api' from also matching entries under
			// 'com/x/apiextra/'.
			rootEntryPath += "/";
		}
		//从此jar包 得到一个枚举类  
		Enumeration<JarEntry> entries = jarCon.getJarFile().entries();  
		//扫描 jar包中的所有条目         
		while (entries.hasMoreElements()) {              
			JarEntry entry = entries.nextElement();              
			String entryPath = entry.getName(); //条目路径

			if (entry.isDirectory()) {
				continue;
			}

			// The whole jar is listed and filtered by prefix, so subpackages are included as well.
			if (entryPath.startsWith(rootEntryPath)) {  
				// 'com/x/api/Foo.class' becomes 'com.x.api.Foo' once the six-character suffix is
				// cut. Non-class entries under the prefix fail in forName and are printed.
				String sClass = entryPath.replace('/', '.');
				sClass = sClass.substring(0, sClass.length()-6);

				try {
					Class c = Class.forName(sClass);
					if (c != PowerApi.class && PowerApi.class.isAssignableFrom(c)) {
						PowerApi apiObj = (PowerApi)c.newInstance();
						if (apiObj.getName() == null || "".equals(apiObj.getName())) {
							throw new PowerMarkerException("报表自定义扩展类未定义函数名称:" + c.toString());
						}
						apiMap.put(apiObj.getName(), apiObj);
						System.out.println("jar内获取函数："+apiObj.getName());
					}
				} catch (Exception e) {  
					e.printStackTrace();
				}

			} 

		}
	}
	
	public static void main(String[] args) {
		System.out.println(File.separator);
	}
}
