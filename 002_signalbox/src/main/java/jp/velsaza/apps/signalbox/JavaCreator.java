/*
 * Generates the Java source of a SignalBox class from a CanvasModel design, compiles it with javac
 * and packs the result into SignalBox.jar. createSourceAndJarFile drives the whole run:
 * createSource writes the class line by line through putSource into m_sourceFile, compile and
 * createJar run external tools, and the presence of the output files decides success. The
 * generated class declares one field per design node, wires the nodes together in init, and
 * exposes getters, clearing, removal, CSV output and, when a framework class is named, XML output.
 * Within the generated text every node is referred to as m_<label> or get<label>(), so node labels
 * must be unique, valid Java identifiers.
 */
package jp.velsaza.apps.signalbox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.velsaza.common.Location;
import jp.velsaza.common.TextFile;
import jp.velsaza.common.UtilFile;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;
import jp.velsaza.signal.NmCompileMode;

/**
 * Holds one design and its output settings; each create* method appends its part of the generated
 * class in the order createSource calls it.
 */
public final class JavaCreator{

    /**
     * Charset passed to TextFile for writing the generated source.
     */
    private String                      m_charset;
    /**
     * Folder paths are joined to file names by plain concatenation, so they must end with a
     * separator, e.g. "out/" + "SignalBox.java".
     */
    private String                      m_outputSourceFolder;
    private String                      m_outputJarFolder;
    /**
     * Classpath entries handed to javac; they are joined with the platform path separator in
     * compile.
     */
    private ArrayList<Location>         m_inputJarList;
    /**
     * The node and relation design that every generated line is derived from.
     */
    private CanvasModel                 m_signalBoxDesign;
    private TextFile                    m_sourceFile;
    /**
     * Baked into the generated getCompileMode, and in RELEASE mode it adds economizeMemory calls
     * for every node in the generated init.
     */
    private NmCompileMode               m_compileMode;


    public JavaCreator(CanvasModel p_signalBoxDesign,NmCompileMode p_compileMode,String p_charset,String p_outputSourceFolder,String p_outputJarFolder,ArrayList<Location> p_inputJarList){

        m_signalBoxDesign       = p_signalBoxDesign;
        m_compileMode           = p_compileMode;
        m_charset               = p_charset;
        m_outputSourceFolder    = p_outputSourceFolder;
        m_outputJarFolder       = p_outputJarFolder;
        m_inputJarList          = p_inputJarList;

        // The target file name is fixed, so each run overwrites the same SignalBox.java in the
        // source folder.
        m_sourceFile            = new TextFile(m_outputSourceFolder + "SignalBox.java", m_charset);

    }

    /**
     * Success is judged by the output files rather than by tool exit codes; on failure the
     * exception carries javac's captured output, or the command and PATH when javac could not
     * start.
     */
    public void createSourceAndJarFile()throws JavaCreateExeception{
        createSource();
        // The stale class file is deleted first so that its existence afterwards proves this
        // compile produced it.
        UtilFile.delete(m_outputSourceFolder + "SignalBox.class");
        String compileResult = compile();
        // javac without a -d option writes SignalBox.class next to the source file, which is why
        // the source folder is checked.
        if (!UtilFile.isExists(m_outputSourceFolder + "SignalBox.class")){
            throw new JavaCreateExeception(compileResult);
        }
        // Likewise the old jar is deleted first, so a jar tool that cannot start or fails leaves no
        // jar and is reported.
        UtilFile.delete(m_outputJarFolder + "SignalBox.jar");
        createJar();
        if (!UtilFile.isExists(m_outputJarFolder + "SignalBox.jar")){
            throw new JavaCreateExeception("jar: " + m_outputJarFolder + "SignalBox.jar");
        }
    }



    /**
     * Returns a text made of the command line followed by all javac output, which the caller uses
     * as the error message.
     */
    private String compile(){
        String classPath = "";
        // Path separator for the classpath: ";" by default, ":" on Unix, e.g. a.jar and b.jar
        // become "a.jar;b.jar" or "a.jar:b.jar".
        String sp = ";";
        StringBuilder returnValue = new StringBuilder();

     // SignalBoxのコンパイル
        try{
            if(UtilSignalBox.isUnix()){
                sp = ":";
            }
            ArrayList<Location> classPathList = m_inputJarList;
            // With an empty jar list classPath stays "" and an empty argument follows -classpath.
            if(classPathList.size()>0)
                classPath += classPathList.get(0);
            for(int i=1;i<classPathList.size();i++){
                classPath += sp + classPathList.get(i);
            }

            // Only a readable record of the command for the returned text; the real arguments are
            // built separately on the next line.
            returnValue.append("javac -classpath" + classPath + " " + m_outputSourceFolder + " SignalBox.java");
            // Each argument is a separate list element, so paths with spaces need no quoting.
            ProcessBuilder compile = new ProcessBuilder("javac","-classpath",classPath,m_outputSourceFolder + "SignalBox.java");
            // Merging stderr into stdout lets one reader collect the compiler's error messages.
            compile.redirectErrorStream(true);
            Process compileProcess = compile.start();

            InputStream is = compileProcess.getInputStream();
            InputStreamReader rd = new InputStreamReader(is);
            BufferedReader bf = new BufferedReader(rd);

            // Lines are appended without separators, so the returned text is one continuous
            // string; the loop runs until javac's output stream ends.
            for(String line=bf.readLine();line!=null;line=bf.readLine()){
                returnValue.append(line);
            }

            bf.close();
            rd.close();
            is.close();

        }catch(IOException e){
            // When javac cannot be started the output holds PATH and the intended command, the
            // usual clues for a missing JDK.
            returnValue.append("PATH=" + System.getenv("PATH"));
            returnValue.append("javac -classpath " + classPath + " " + m_outputSourceFolder + "SignalBox.java");
            e.printStackTrace();
        }
        // The text is returned whether or not compilation worked; the caller checks the class file
        // instead.
        return returnValue.toString();
    }

    /**
     * Runs the jar tool and echoes its listing to standard output; an IOException is only printed,
     * and the caller then reports the missing jar.
     */
    private void createJar(){
        try{
            // -C switches to the jar folder and adds its jp tree, so the class is packed only if
            // the source folder lies inside that tree.
            ProcessBuilder  pb = new ProcessBuilder("jar","cvf",m_outputJarFolder + "SignalBox.jar","-C",m_outputJarFolder,"jp");
            // Merged output keeps the tool's errors in the same echoed stream.
            pb.redirectErrorStream(true);
            Process p = pb.start();

            InputStream is = p.getInputStream();
            InputStreamReader rd = new InputStreamReader(is);
            BufferedReader bf = new BufferedReader(rd);

            // Reading to the end of the stream drains the tool's output so the caller's jar check
            // follows the tool's run.
            for(String line=bf.readLine();line!=null;line=bf.readLine()){
                System.out.println(line);
            }

            bf.close();
            rd.close();
            is.close();
       }catch(IOException e){
           e.printStackTrace();
       }
    }


    /**
     * Every generated line goes through putSource in the order of the calls below, so this order
     * is the member order of the generated class.
     */
    private void createSource(){
        UtilFile.createFolders(m_outputSourceFolder);
        UtilFile.delete(m_outputSourceFolder + "SignalBox.java");

        createDefine();
        //コンストラクター
        createConstructor();
        // コンパイルモード
        createGetCompileModeMethod();
        // メモリリリース
        createClearMethod();
        createGetMinIndexSizeMethod();
        //初期化
        createInitMethod();
        createInitIndexStreamListMethod();
        createInitSignalListMethod();
        //Remove
        createRemoveMethod();
        //Gets Methods
        createGetMethods();
        //CSV出力
        createWriteCsvMethod();

        createCreateDefaultGeneListMethod();
        createGetIndexStreamListMethod();
        createGetSignalListMethod();
        // createXml is generated only when a framework class is named, the same condition under
        // which createDefine adds the extends clause.
        if(m_signalBoxDesign.getFrameWorkName().length()>0){
            createCreateXmlMethod();
        }

        //ファイルの終わり
        putSource("");
        // Closes the class body opened in createDefine; it must be the last line written.
        putSource("}");

    }

    /**
     * Single output point for the generated source; each call adds one line to m_sourceFile.
     */
    private void putSource(String p_line){
        m_sourceFile.writeln(p_line,true);
    }

    /**
     * Writes the package, imports, class header and field declarations; the header is split over
     * several lines, e.g. "public class SignalBox ", " extends X", " implements Serializable",
     * "{".
     */
    private void createDefine(){

        putSource("package jp.velsaza.signal;");
        putSource("");

        putSource("import java.io.FileNotFoundException;");
        putSource("import java.io.FileOutputStream;");
        putSource("import java.io.PrintStream;");
        putSource("import java.io.Serializable;");
        putSource("import java.util.ArrayList;");
        putSource("import java.util.HashMap;");
        putSource("");
        putSource("import jp.velsaza.framework.Gene;");
        putSource("import jp.velsaza.framework.GeneList;");
        putSource("import jp.velsaza.framework.GeneListException;");
        putSource("import jp.velsaza.signal.NmSignal;");
        putSource("import jp.velsaza.common.Location;");

        // The framework class is imported from the jp.velsaza.signal package and also becomes the
        // superclass below.
        if(m_signalBoxDesign.getFrameWorkName().length()>0){
            putSource("import jp.velsaza.signal." + m_signalBoxDesign.getFrameWorkName() + ";");
        }
        putSource("");
        putSource("public class SignalBox ");
        if(m_signalBoxDesign.getFrameWorkName().length()>0){
            putSource(" extends " + m_signalBoxDesign.getFrameWorkName() );
        }
        putSource(" implements Serializable");
        putSource("{");
        putSource("\tprivate static final long serialVersionUID = 1L;");

     // 各コンポーネント用オブジェクトを作成
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            // For a node labelled Ma of class X this emits "private X m_Ma;", the field every
            // later generated line refers to.
            String o = "\tprivate " + n.getClassName() + " m_" + n.getLabel() + ";";
            putSource(o);
        }
     // ステータス用ライン
        putSource("\tprivate SimpleLine m_statusLine;");

        // Lists and the view map are declared here but filled only in the generated init.
        putSource("\tprivate ArrayList<IndexStream> m_indexStreamList;");
        putSource("\tprivate ArrayList<Signal> m_signalList;");
        putSource("\tprivate HashMap<String, IndexObjectList<?>> m_viewList;");


    }

    /**
     * Both generated constructors delegate to init, one with default genes and one with a supplied
     * gene list.
     */
    private void createConstructor(){
        createDefaultGeneListConstructor();
        createOptimizeConstructor();
    }

    private void createDefaultGeneListConstructor(){
        putSource("");
        putSource("\tpublic SignalBox() throws GeneListException, IndexStreamException {");
        putSource("\t\tinit(createDefaultGeneList());");
        putSource("\t}");
    }

    private void createOptimizeConstructor(){
        putSource("");
        putSource("\tpublic SignalBox(GeneList p_geneList) throws GeneListException, IndexStreamException {");
        putSource("\t\tinit(p_geneList);");
        putSource("\t}");
    }


    /**
     * Generates clear(), which empties each node's stored results while keeping the node objects.
     */
    private void createClearMethod(){
        putSource("");
        putSource("\tpublic void clear() {");
        String o;
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            // Stream-like nodes (INDEXSTREAM, ENTRYPOINT, FW_IPARAM, FW_OPARAM) hold value lists;
            // every other node type holds a judgment result table.
            if(n.getType()==NmNodeType.INDEXSTREAM || n.getType()==NmNodeType.ENTRYPOINT || n.getType()==NmNodeType.FW_IPARAM || n.getType()==NmNodeType.FW_OPARAM){
              o = "\t\tm_" + n.getLabel() +".getValues().clear();";
              putSource(o);
              o = "\t\tm_" + n.getLabel() +".getViewValues().clear();";
              putSource(o);
              // The two candle stick classes also keep an accumulate line, which must be cleared
              // too.
              if(n.getClassName().equals("CandleStickFactory") || n.getClassName().equals("CandleStickConverter")){
              o = "\t\tm_" + n.getLabel() +".clearAccumulateLine();";
              putSource(o);
              }
            }else{
                o = "\t\tm_" + n.getLabel() + ".getJudgmentResultTable().clear();";
                putSource(o);
            }
        }
        putSource("\t\tm_statusLine.clear();");

        putSource("\t}");
    }

    /**
     * Generates getMinIndexSize(), the shortest length among the view lists.
     */
    private void createGetMinIndexSizeMethod(){
        putSource("");
        putSource("\tpublic int getMinIndexSize() {");
        putSource("\t\tint returnValue = Integer.MAX_VALUE;");
        putSource("\t\tHashMap<String,IndexObjectList<?>> vl = getViewList();");
        // For view lists of sizes 120 and 80 the result is 80; an empty map leaves MAX_VALUE in
        // place.
        putSource("\t\tfor (IndexObjectList<?> i: vl.values()) {");
        putSource("\t\t\treturnValue = Math.min(returnValue, i.size());");
        putSource("\t\t}");
        putSource("\t\tif (returnValue>=Integer.MAX_VALUE) return -1;");  //ラインが存在しないならば-1を返す
        putSource("\t\treturn returnValue;");
        putSource("\t}");
    }


    /**
     * Generates both init overloads; the no-argument one uses createDefaultGeneList.
     */
    private void createInitMethod(){
        putSource("");
        putSource("\tpublic void init() throws GeneListException, IndexStreamException {");
        putSource("\t\tinit(createDefaultGeneList());");
        putSource("\t}");
        putSource("");

        // Node fields are assigned first because every wiring statement generated afterwards
        // dereferences them.
        putSource("\tpublic void init(GeneList p_geneList) throws GeneListException, IndexStreamException {");
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            String o = "\t\tm_" + n.getLabel() +" = new " + n.getClassName();
            // Stream-like nodes are built from the label alone, e.g. new X("Ma".
            if(n.getType()==NmNodeType.INDEXSTREAM || n.getType()==NmNodeType.ENTRYPOINT || n.getType()==NmNodeType.FW_IPARAM || n.getType()==NmNodeType.FW_OPARAM){
                o+="(\"" + n.getLabel() + "\"";
            }else{
                // Other nodes also get their priority and, for classes that accept one, an output
                // signal, e.g. new X("S1", 3, NmSignal.<signal>.
                if(UtilSignalBox.isEnabledOutputSignal(n.getClassName())){
                    o+="(\"" + n.getLabel() + "\", " + n.getPriority() + ", NmSignal." + n.getOutputSignal().toString();
                }else{
                    o+="(\"" + n.getLabel() + "\", " + n.getPriority();
                }
            }

            try{
                // Genes are passed as p_geneList followed by one "gene@node" key per gene. These
                // keys must match the labels produced by createCreateDefaultGeneListMethod.
                if(n.getGeneList().size()>0){
                    o+=", p_geneList";
                    for(int i=0;i<n.getGeneList().size();i++){
                        Gene g = n.getGeneList().getGene(i);
                        // A gene named period on node Ma adds the argument "period@Ma".
                        String label =g.getLabel() + "@" + n.getLabel();
                        o+= "," + "\"" + label + "\"";
                    }
                }
            } catch (GeneListException e) {
                e.printStackTrace();
                // Any gene list failure aborts generation with an unchecked exception carrying no
                // message.
                throw new RuntimeException();
            }

            o+=");";
            putSource(o);
        }
        // Wiring order in the generated init: default signals, destinations, automatic literal
        // links, input signals, then memory economizing.
        createInitDefaultSignalMethod();
        createInitDestinationPortMethod();
        createLiteralRelation();
        createInitTradeSignalBlockMethod();
        if(m_compileMode==NmCompileMode.RELEASE){
            createInitEconomizeMemoryMethod();
        }
        // A node labelled ICurrent gets economizeMemory in every mode, not only in RELEASE.
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if(n.getLabel().equals("ICurrent")){
                String o = "\t\tm_" + n.getLabel()+".economizeMemory();";
                putSource(o);
            }
        }
        // The view map, status line and node lists come last, after all nodes are built and wired.
        createInitViewListMethod();
        putSource("\t\tm_statusLine = new SimpleLine();");
        putSource("\t\tinitIndexStreamList();");
        putSource("\t\tinitSignalList();");
        putSource("\t}");
    }

    /**
     * True when any relation starts or ends at the node with this id.
     */
    private boolean isExistRelation(int p_id){
        for(Relation r: m_signalBoxDesign.getRelationListClone()){
            if((r.getFromNodeId() == p_id) || (r.getToNodeId() == p_id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Only stream-like nodes that appear in at least one relation are considered, and at run time
     * those whose values are INVISIBLE are left out of the map.
     */
    private void createInitViewListMethod(){
        putSource("\t\tm_viewList = new HashMap<String, IndexObjectList<?>>();");

        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if(n.getType()==NmNodeType.INDEXSTREAM || n.getType()==NmNodeType.ENTRYPOINT || n.getType()==NmNodeType.FW_IPARAM || n.getType()==NmNodeType.FW_OPARAM){
                if(isExistRelation(n.getId())){
                    String o = "\t\tif (m_" + n.getLabel() + ".getValues().getViewType()!=NmViewType.INVISIBLE) {";
                    putSource(o);
                    // The key is the node's runtime getLabel(), the value its view values list.
                    o = "\t\t\tm_viewList.put(m_" + n.getLabel() + ".getLabel(), m_" + n.getLabel() + ".getViewValues());";
                    putSource(o);
                    putSource("\t\t}");
                }
            }
        }

    }

    /**
     * Emits setDefaultSignal only for signal-type nodes whose design sets a default signal.
     */
    private void createInitDefaultSignalMethod(){
        String o;
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if(n.getType()==NmNodeType.SIGNALSTREAM || n.getType()==NmNodeType.SIGNALBLOCK || n.getType()==NmNodeType.RESULTPOINT){
                if(n.getDefaultSignal()!=null){
                    o = "\t\tm_" + n.getLabel() + ".setDefaultSignal(NmSignal." + n.getDefaultSignal().toString() + ");";
                    putSource(o);
                }
            }
        }
    }

    /**
     * Turns each relation into an addDestination call; relations whose end nodes are not found are
     * skipped.
     */
    private void createInitDestinationPortMethod(){
        for(Relation r : m_signalBoxDesign.getRelationListClone()){
            Node from = m_signalBoxDesign.getNodeClone(r.getFromNodeId());
            Node to = m_signalBoxDesign.getNodeClone(r.getToNodeId());
            if((from!=null)&&(to!=null)){
                // FW_OPARAM is absent here: relations from it, or from a RESULTPOINT, fall to the
                // else branch and produce no line.
                if((from.getType()==NmNodeType.INDEXSTREAM) || (from.getType()==NmNodeType.ENTRYPOINT) || (from.getType()==NmNodeType.FW_IPARAM)){
                    if((to.getType()==NmNodeType.SIGNALSTREAM)){
                        // A signal stream target is passed as a port only, with null in place of
                        // the target node.
                        String o = "\t\tm_" + from.getLabel() + ".addDestination(null, ";
                        o+= "m_" + to.getLabel() + ".getPortList().get(\"" + r.getToPortLabel() + "\")" + ");";
                        putSource(o);
                    }else{
                        if((to.getType()==NmNodeType.INDEXSTREAM) || (to.getType()==NmNodeType.FW_OPARAM)){
                            // Stream-to-stream links pass both the target node and its named input
                            // port.
                            String o = "\t\tm_" + from.getLabel() + ".addDestination(m_" + to.getLabel() + ", ";
                            o+= "m_" + to.getLabel() + ".getPortList().get(\"" + r.getToPortLabel() + "\")" + ");";
                            putSource(o);
                        }else{
                            // Any other target type for a stream source stops generation.
                            throw new RuntimeException("IndexStream Relation Error");
                        }
                    }
                }else{
                    if((from.getType()==NmNodeType.SIGNALSTREAM) || (from.getType()==NmNodeType.SIGNALBLOCK)){
                        if((to.getType()==NmNodeType.SIGNALBLOCK) || (to.getType()==NmNodeType.RESULTPOINT)){
                            // Signal links are recorded by the target port label alone.
                            String o = "\t\tm_" + from.getLabel() + ".addDestination(";
                            o+= "\"" + r.getToPortLabel() + "\"" + ");";
                            putSource(o);
                        }else{
                            // A signal source may only feed a SIGNALBLOCK or RESULTPOINT; anything
                            // else stops generation.
                            throw new RuntimeException("Node Type Error");
                        }
                    }
                }
            }
        }
    }
    /**
     * 入力が配線されていないLiteralLineStreamを探し、
     * ICurrent（ICurrentにリレーションが無ければICandleStick）から
     * 自動的に配線するコードを出力します。
     */
    private void createLiteralRelation(){
        // Both nodes are looked up by fixed labels; ICandleStick is used only when ICurrent has no
        // relation.
        Node cur = m_signalBoxDesign.getNodeClone("ICurrent");
        Node can = m_signalBoxDesign.getNodeClone("ICandleStick");
        Node ent;
        if(isExistRelation(cur.getId())){
            ent = cur;
        }else{
            ent = can;
        }

        for(Node n:m_signalBoxDesign.getNodeListClone()){
            // Only LiteralLineStream nodes with no connected input port are linked.
            if(n.getClassName().equals("LiteralLineStream") && !n.getInput().isUsedAnyPort()){
                String o = "\t\tm_" + ent.getLabel() + ".addDestination(";
                o+= "m_" + n.getLabel() + ", ";
                // The link always goes to the node's first input port.
                o+= "m_" + n.getLabel() + ".getPortList().get(\"" + n.getInput().getPortList().get(0).getLabel() + "\")" + ");";
                putSource(o);
            }
        }
    }

    /**
     * Every relation ending at a SIGNALBLOCK or RESULTPOINT also registers its source node as an
     * input signal, in addition to the destination link made earlier.
     */
    private void createInitTradeSignalBlockMethod(){
        for(Relation r : m_signalBoxDesign.getRelationListClone()){
            Node fn = m_signalBoxDesign.getNodeClone(r.getFromNodeId());
            Node tn = m_signalBoxDesign.getNodeClone(r.getToNodeId());
            if((fn!=null)&&(tn!=null)){
                if((tn.getType()==NmNodeType.SIGNALBLOCK) || (tn.getType()==NmNodeType.RESULTPOINT)){
                    String o = "\t\tm_" + tn.getLabel() + ".addInputSignal(";
                    o+= "m_" + fn.getLabel() + ");";
                    putSource(o);
                }
            }
        }
    }

    /**
     * Emits economizeMemory for all nodes; called only in RELEASE mode.
     */
    private void createInitEconomizeMemoryMethod(){
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            String o = "\t\tm_" + n.getLabel() +".economizeMemory();";
            putSource(o);
        }
    }


    /**
     * Generates createDefaultGeneList(), rebuilding each node's genes with the values stored in
     * the design.
     */
    private void createCreateDefaultGeneListMethod(){
        try{
            putSource("");
            putSource("\tpublic GeneList createDefaultGeneList() throws GeneListException {");
            putSource("\t\tGeneList returnValue = new GeneList();");
            for(Node n:m_signalBoxDesign.getNodeListClone()){
                GeneList gl = n.getGeneList();
                // Nodes without a gene list and null genes are skipped.
                if(gl!=null){
                    for(int i=0;i<gl.size();i++){
                        Gene g = gl.getGene(i);
                        if(g!=null){
                            // Gene period on node Ma gives local variable period_Ma and gene label
                            // "period@Ma"; the label matches the keys passed in the generated
                            // init.
                            String label = g.getLabel() + "_" + n.getLabel();
                            String geneLabel = g.getLabel() + "@" + n.getLabel();

                            putSource("\t\tGene " +label + " = new Gene();");
                            putSource("\t\t" + label + ".setLabel(\"" + geneLabel + "\");");
                            // Numbers and flags are written through string concatenation, so each
                            // generated literal is the value's Java text form.
                            putSource("\t\t" + label + ".setMin(" + g.getMin() + ");");
                            putSource("\t\t" + label + ".setMax(" + g.getMax() + ");");
                            putSource("\t\t" + label + ".setStep(" + g.getStep() + ");");
                            putSource("\t\t" + label + ".setDoubleValue(" + g.getDoubleValue() + ");");
                            putSource("\t\t" + label + ".setScale(" + g.getScale() + ");");
                            putSource("\t\t" + label + ".setOptimize(" + g.isOptimize() + ");");
                            putSource("\t\t" + "returnValue.add(" + label + ");");

                        }
                    }
                }
            }
            putSource("\t\treturn returnValue;");
            putSource("\t}");
        } catch (GeneListException e) {
            e.printStackTrace();
            // A failure here also aborts generation with an unchecked exception.
            throw new RuntimeException();
        }
    }

    /**
     * Generates remove(p_date), deleting one entry from both the values and the view values of
     * every stream-like node.
     */
    private void createRemoveMethod(){

        putSource("");
        putSource("\tpublic void remove(String p_date) {");
        String o;

        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if((n.getType()==NmNodeType.INDEXSTREAM) || (n.getType()==NmNodeType.ENTRYPOINT) || (n.getType()==NmNodeType.FW_IPARAM) || (n.getType()==NmNodeType.FW_OPARAM)){
                o = "\t\tm_" + n.getLabel() + ".getValues().remove(p_date);";
                putSource(o);
                o = "\t\tm_" + n.getLabel() + ".getViewValues().remove(p_date);";
                putSource(o);
            }
        }
        putSource("\t}");

    }



    /**
     * One getter per node, named get<label> and typed with the node's class; the generated
     * writeCsv, createXml and list builders call these getters.
     */
    private void createGetMethods(){

        for(Node n:m_signalBoxDesign.getNodeListClone()){
            putSource("");
            String o = "\tpublic " + n.getClassName() +" get" + n.getLabel() + "()" + " {";
            putSource(o);
            o = "\t\treturn m_" + n.getLabel() + ";";
            putSource(o);
            o = "\t}";
            putSource(o);
        }
        putSource("\tpublic HashMap<String, IndexObjectList<?>> getViewList() {");
        putSource("\t\treturn m_viewList;");
        putSource("\t}");
        putSource("\tpublic SimpleLine getStatusLine() {");
        putSource("\t\treturn m_statusLine;");
        putSource("\t}");

    }

    /**
     * Generates writeCsv(p_folder); the folder path gets Location.FSP appended, and a
     * FileNotFoundException propagates to the caller.
     */
    private void createWriteCsvMethod(){
        putSource("");
        putSource("\tpublic void writeCsv(String p_folder) throws FileNotFoundException {");
        putSource("\t\tString fileName = \"\";");
        putSource("\t\tPrintStream pr = null;");
        putSource("\t\tString destPath = p_folder + Location.FSP;");
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if((n.getType()==NmNodeType.INDEXSTREAM) || (n.getType()==NmNodeType.ENTRYPOINT) || (n.getType()==NmNodeType.FW_IPARAM) || (n.getType()==NmNodeType.FW_OPARAM)){
                // Only stream-like nodes whose view values exist get a file named <label>.csv.
                putSource("\t\tif (get" + n.getLabel() + "().getViewValues().isExist()) {");
                putSource("\t\t\tfileName = destPath + \"" + n.getLabel() + ".csv\";");
                putSource("\t\t\tpr = new PrintStream(new FileOutputStream(fileName));");
                putSource("\t\t\tget" + n.getLabel() + "().getViewValues().print(pr);");
                putSource("\t\t\tpr.close();");
                putSource("\t\t}");
            }
        }
        // The status line is written to #StatusLine.csv when it has content.
        putSource("\t\tif (getStatusLine().isExist()) {");
        putSource("\t\t\tfileName = destPath + \"#StatusLine.csv\";");
        putSource("\t\t\tpr = new PrintStream(new FileOutputStream(fileName));");
        putSource("\t\t\tgetStatusLine().print(pr);");
        putSource("\t\t\tpr.close();");
        putSource("\t\t}");

        putSource("\t}");
    }

    /**
     * Generates createXml and its two helpers, producing
     * <signalbox><index><components>…</components></index><signal><components>…</components></signal></signalbox>.
     */
    private void createCreateXmlMethod(){
        putSource("");
        putSource("\tpublic String createXml() {");
        putSource("\t\tStringBuilder returnValue = new StringBuilder();");
        putSource("\t\treturnValue.append(\"<signalbox>\");");
        putSource("\t\treturnValue.append(\"<index>\");");
        putSource("\t\tappendIndex(returnValue);");
        putSource("\t\treturnValue.append(\"</index>\");");
        putSource("\t\treturnValue.append(\"<signal>\");");
        putSource("\t\tappendSignal(returnValue);");
        putSource("\t\treturnValue.append(\"</signal>\");");
        putSource("\t\treturnValue.append(\"</signalbox>\");");
        putSource("\t\treturn returnValue.toString();");
        putSource("\t}");
        putSource("");
        putSource("\tprivate void appendIndex(StringBuilder p_dest) {");
        putSource("\t\tp_dest.append(\"<components>\");");

        // Each stream-like node contributes only the XML of its last view value, and is skipped
        // when its view values are null or empty.
        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if((n.getType()==NmNodeType.INDEXSTREAM) || (n.getType()==NmNodeType.ENTRYPOINT) || (n.getType()==NmNodeType.FW_IPARAM) || (n.getType()==NmNodeType.FW_OPARAM)){
                putSource("\t\tif (get" + n.getLabel() + "().getViewValues()!=null) {");
                putSource("\t\t\tif (get" + n.getLabel() + "().getViewValues().size()>0) {");
                // The escapes emit \" into the generated source, which becomes a plain quote in
                // the XML, e.g. <component label="Ma" class="X">.
                putSource("\t\t\t\tp_dest.append(\"<component label=\\\"" + n.getLabel() + "\\\" class=\\\"" + n.getClassName() + "\\\">\");");
                putSource("\t\t\t\t\tp_dest.append(get" + n.getLabel() + "().getViewValues().getLast().toXml());");
                putSource("\t\t\t\tp_dest.append(\"</component>\");");
                putSource("\t\t\t}");
                putSource("\t\t}");
            }
        }

        putSource("\t\tp_dest.append(\"</components>\");");
        putSource("\t}");
        putSource("");
        putSource("\tprivate void appendSignal(StringBuilder p_dest) {");
        putSource("\t\tp_dest.append(\"<components>\");");

        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if((n.getType()==NmNodeType.SIGNALSTREAM) || (n.getType()==NmNodeType.SIGNALBLOCK) || (n.getType()==NmNodeType.RESULTPOINT)){
                // Signal-type nodes are skipped when their toXml returns null; otherwise toXml is
                // called again for the content.
                putSource("\t\tif (get" + n.getLabel() + "().toXml()!=null) {");
                putSource("\t\t\tp_dest.append(\"<component label=\\\"" + n.getLabel() + "\\\" class=\\\"" + n.getClassName() + "\\\">\");");
                    putSource("\t\t\tp_dest.append(get" + n.getLabel() + "().toXml());");
                putSource("\t\t\tp_dest.append(\"</component>\");");
                putSource("\t\t}");
            }
        }

        putSource("\t\tp_dest.append(\"</components>\");");
        putSource("\t}");

    }

    /**
     * The generated signal list holds the signal-type nodes in design order; init builds it after
     * every node is assigned.
     */
    private void createInitSignalListMethod(){
        putSource("");
        putSource("\tprivate void initSignalList() {");
        putSource("\t\tm_signalList = new ArrayList<Signal>();");

        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if((n.getType()==NmNodeType.SIGNALSTREAM) || (n.getType()==NmNodeType.SIGNALBLOCK) || (n.getType()==NmNodeType.RESULTPOINT)){
                putSource("\t\tm_signalList.add(get" + n.getLabel() + "());");
            }
        }
        putSource("\t}");
    }

    /**
     * Returns the list built by initSignalList; it is null until init has run.
     */
    private void createGetSignalListMethod(){
        putSource("");
        putSource("\tpublic ArrayList<Signal> getSignalList() {");
        putSource("\t\treturn m_signalList;");
        putSource("\t}");

    }

    /**
     * The generated index stream list holds the stream-like nodes in design order, built by init
     * after every node is assigned.
     */
    private void createInitIndexStreamListMethod(){
        putSource("");
        putSource("\tprivate void initIndexStreamList() {");
        putSource("\t\tm_indexStreamList = new ArrayList<IndexStream>();");

        for(Node n:m_signalBoxDesign.getNodeListClone()){
            if((n.getType()==NmNodeType.INDEXSTREAM) || (n.getType()==NmNodeType.ENTRYPOINT) || (n.getType()==NmNodeType.FW_IPARAM) || (n.getType()==NmNodeType.FW_OPARAM)){
                putSource("\t\tm_indexStreamList.add(get" + n.getLabel() + "());");
            }
        }
        putSource("\t}");

    }

    /**
     * Returns the list built by initIndexStreamList; it is null until init has run.
     */
    private void createGetIndexStreamListMethod(){
        putSource("");
        putSource("\tpublic ArrayList<IndexStream> getIndexStreamList() {");
        putSource("\t\treturn m_indexStreamList;");
        putSource("\t}");
    }

    private void createGetCompileModeMethod(){
        putSource("");
        putSource("\tpublic NmCompileMode getCompileMode() {");
        // The generator's mode is written as a constant, so the compiled class always reports the
        // mode it was generated with, e.g. NmCompileMode.RELEASE.
        putSource("\t\treturn NmCompileMode." + m_compileMode + ";");
        putSource("\t}");
    }
}
