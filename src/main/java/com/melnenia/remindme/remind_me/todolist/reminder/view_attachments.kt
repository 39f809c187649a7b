/*
 * Lists the files in one folder under external storage, "Remind Me/<folder_name>", as a vertical
 * list of rows with up to three icons and names each, and opens a tapped file in another app.
 * onCreate reads the folder name from the launching intent, sets up the RecyclerView and its
 * adapter, fetches the files through Storage and groups them into fe_store rows. The shared
 * result_list_for_fe list carries the data: loadFilesInRecyclerview appends to it, and the adapter
 * reads it for its count and for binding. On bind, each filled slot gets an icon chosen from its
 * file extension and a click listener that sends an ACTION_VIEW intent with a FileProvider content
 * URI.
 */
package com.melnenia.remindme.remind_me.todolist.reminder

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.snatik.storage.Storage

import java.io.File

/**
 * Activity that shows the attachment folder named by the "folder_name" intent extra; it calls
 * finish() when that extra is absent.
 */
class view_attachments : AppCompatActivity() {

    private val TAG = "LOGViewAttachments"
    private var folderName: String? = null
    /**
     * Assigned in onCreate before getAllFilesNames reads it; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storage: Storage
    private var externalFileDir: String? = null

    private var Fe_recyclerView: RecyclerView? = null
    private lateinit var fe_holder: fe_adapter
    /**
     * Backing list for fe_adapter, one fe_store per row. The shown code only appends to it.
     */
    private var result_list_for_fe  : ArrayList<fe_store> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_attachments)

        val intent = intent
        if (intent.hasExtra("folder_name")){
            folderName = intent.getStringExtra("folder_name")
        }
        else{
            finish()
        }

        storage = Storage(applicationContext)
        externalFileDir = storage.externalStorageDirectory

        // Must run before loadFilesInRecyclerview, which calls fe_holder.notifyDataSetChanged();
        // fe_holder is lateinit and is assigned only here.
        attach_fe_recyclerview_adapter()
        // With folder "Trip" the path ends in "/Remind Me/Trip/"; the same string is listed and
        // shown in folder_path_content.
        val folderPath = "$externalFileDir/Remind Me/$folderName/"
        val get_list = getAllFilesNames(folderPath)
        findViewById<TextView>(R.id.folder_path_content).text = folderPath
        loadFilesInRecyclerview(get_list)
    }

    /**
     * Packs the files into rows of three in list order; a null or empty list adds no rows and
     * shows error_textview instead.
     */
    fun loadFilesInRecyclerview(filesList: List<File>?){
        if (filesList != null) {
            if (filesList.size != 0) {
                // Each row holds up to three files
                var i = 0
                val size = filesList.size
                // i steps by 3, so with 7 files it takes rows (0,1,2) and (3,4,5), then at i=6
                // only the last branch holds, giving a one-file row: 3 rows in all. A short final
                // row has null name and file slots.
                while (i < size) {
                    if (i + 2 < size) {
                        result_list_for_fe.add(
                            fe_store(
                                filesList[i].name.toString(),
                                filesList[i + 1].name.toString(),
                                filesList[i + 2].name.toString(),
                                filesList[i],
                                filesList[i + 1],
                                filesList[i + 2]
                            )
                        )
                    } else if (i + 1 < size) {
                        result_list_for_fe.add(
                            fe_store(
                                filesList[i].name.toString(),
                                filesList[i + 1].name.toString(),
                                null,
                                filesList[i],
                                filesList[i + 1],
                                null
                            )
                        )
                    } else if (i < size) {
                        result_list_for_fe.add(
                            fe_store(
                                filesList[i].name.toString(),
                                null,
                                null,
                                filesList[i],
                                null,
                                null)
                        )
                    }
                    i += 3
                }
                // The list was changed in place, so the adapter is told to rebind all rows.
                fe_holder.notifyDataSetChanged()
            }
            else{
                this.findViewById<TextView>(R.id.error_textview).visibility = View.VISIBLE
            }
        }
        else{
            this.findViewById<TextView>(R.id.error_textview).visibility = View.VISIBLE
        }
    }


    /**
     * Finds fe_recyclerview, gives it a vertical LinearLayoutManager and attaches a new
     * fe_adapter, which it keeps in fe_holder.
     */
    fun attach_fe_recyclerview_adapter(){
        val FERecyclerview = findViewById<RecyclerView>(R.id.fe_recyclerview)
        Fe_recyclerView = FERecyclerview
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext,LinearLayoutManager.VERTICAL,false)
        FERecyclerview.layoutManager = layoutManager
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip re-measuring itself on updates.
        FERecyclerview.setHasFixedSize(true)
        // Stops this list from taking part in nested scrolling with a scrolling parent.
        FERecyclerview.isNestedScrollingEnabled = false
        fe_holder = fe_adapter()
        FERecyclerview.adapter = fe_holder
    }

    /**
     * Returns the list Storage gives for the path, after logging each file name and the count.
     */
    fun getAllFilesNames(path: String): List<File>? {
        Log.d(TAG,"Path of folder : $path")
        val nestedFiles: List<File> = storage.getNestedFiles(path)
        for ( nestedFile in nestedFiles) {
            Log.d(TAG,"File Name :- ${nestedFile.name}")
        }
        Log.d(TAG,nestedFiles.size.toString())
        return nestedFiles
    }

    /**
     * One row of up to three files. Slot n holds a file and its name together, both set or both
     * null, as loadFilesInRecyclerview builds them. The extension methods use !! on the name, so
     * call one only for a filled slot; bind checks the file first.
     */
    inner class fe_store( val file_1_name:String?,
                          val file_2_name:String?,
                          val file_3_name:String? ,
                          val file_1 :File?,
                          val file_2 :File?,
                          val file_3 :File?){

        fun file1_extension(): String{
            // Text after the last dot: "report.final.pdf" has its last dot at index 12, giving
            // "pdf". With no dot, lastIndexOf is -1 and substring(0) returns the whole name.
            val position_of_dot = file_1_name!!.lastIndexOf(".")
            return file_1_name.substring(position_of_dot+1)
        }

        fun file2_extension(): String{
            val position_of_dot = file_2_name!!.lastIndexOf(".")
            return file_2_name.substring(position_of_dot+1)
        }

        fun file3_extension(): String{
            val position_of_dot = file_3_name!!.lastIndexOf(".")
            return file_3_name.substring(position_of_dot+1)
        }
    }

    /**
     * Adapter over the outer activity's result_list_for_fe; each item is one fe_store row.
     */
    private inner class fe_adapter:
        RecyclerView.Adapter<fe_adapter.NumberViewHolder>(){

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): NumberViewHolder {
            val context = viewGroup.context
            val inflater = LayoutInflater.from(applicationContext)
            // attachToRoot is false because RecyclerView adds the row view itself.
            val view = inflater.inflate(R.layout.blueprint_file_explorer, viewGroup,false)
            return NumberViewHolder(view)
        }

        override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
            val current_object = result_list_for_fe[position]
            holder.bind(current_object)
        }

        override fun getItemCount(): Int {
            return result_list_for_fe.size
        }

        inner class NumberViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

            /**
             * The six views are looked up once per holder and reused on every bind.
             */
            private val imgV1 = itemView.findViewById<ImageView>(R.id.imageView1)
            private val imgV2 = itemView.findViewById<ImageView>(R.id.imageView2)
            private val imgV3 = itemView.findViewById<ImageView>(R.id.imageView3)
            private val fileName_1_textview = itemView.findViewById<TextView>(R.id.fileName_1_textview)
            private val fileName_2_textview = itemView.findViewById<TextView>(R.id.fileName_2_textview)
            private val fileName_3_textview = itemView.findViewById<TextView>(R.id.fileName_3_textview)

            /**
             * Binds the three slots one by one. A filled slot is made visible and gets its icon,
             * click listener and name. Because rows are reused, each branch sets visibility every
             * time rather than relying on the view's previous state.
             */
            fun bind(current_object : fe_store){

                val file_1 = current_object.file_1
                val file_2 = current_object.file_2
                val file_3 = current_object.file_3

                if (file_1 !=null){
                    val file_1_type = current_object.file1_extension()
                    imgV1.visibility = View.VISIBLE
                    fileName_1_textview.visibility = View.VISIBLE
                    // Sets both the icon and the click action for this slot, based on the
                    // extension.
                    this.loadFilesMimeTypeIcons(file_1_type, imgV1, file_1)
                    this.fileName_1_textview.text = current_object.file_1_name
                }
                else{
                    // INVISIBLE keeps the empty slot's space, so the files that are shown stay in
                    // their column positions. A reused row shows a filled slot again above.
                    imgV1.visibility = View.INVISIBLE
                    fileName_1_textview.visibility = View.INVISIBLE

                }

                if (file_2 !=null){
                    // Called only here, when file_2 is non-null; file2_extension would throw on a
                    // null name.
                    val file_2_type = current_object.file2_extension()
                    imgV2.visibility = View.VISIBLE
                    fileName_2_textview.visibility = View.VISIBLE
                    this.loadFilesMimeTypeIcons(file_2_type, imgV2, file_2)
                    this.fileName_2_textview.text = current_object.file_2_name
                }
                else{
                    imgV2.visibility = View.INVISIBLE
                    fileName_2_textview.visibility = View.INVISIBLE
                }

                if (file_3 !=null){
                    // Same as the other slots: the extension is read only for a filled slot.
                    val file_3_type = current_object.file3_extension()
                    imgV3.visibility = View.VISIBLE
                    fileName_3_textview.visibility = View.VISIBLE
                    this.loadFilesMimeTypeIcons(file_3_type, imgV3, file_3)
                    this.fileName_3_textview.text = current_object.file_3_name
                }
                else{
                    imgV3.visibility = View.INVISIBLE
                    fileName_3_textview.visibility = View.INVISIBLE
                }
            }

            /**
             * Wraps the file in a content URI with authority "<packageName>.provider" and grants
             * the receiving app read access. getUriForFile throws IllegalArgumentException when no
             * provider with that authority covers the file's path.
             */
            fun openImage(file: File?){
                val uri =
                    FileProvider.getUriForFile(this@view_attachments, applicationContext.packageName + ".provider",file!!)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.setDataAndType(uri, "image/*")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // The chooser is built up front but started only if no activity handles the direct
                // intent.
                val chooserIntent = Intent.createChooser(intent,"Select Application")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(chooserIntent)
                }
            }

            /**
             * Used for PDFs with the default type, and by the fallback icon branch with a type
             * looked up from the extension. That type may be null, leaving the intent with data
             * and no type.
             */
            fun openPDF(file: File?, type: String? = "application/pdf"){
                val uri =
                    FileProvider.getUriForFile(this@view_attachments, applicationContext.packageName + ".provider",file!!)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.setDataAndType(uri, type)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val chooserIntent = Intent.createChooser(intent,"Select Application")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(chooserIntent)
                }
            }

            fun openXLS(file: File?){
                val uri =
                    FileProvider.getUriForFile(this@view_attachments, applicationContext.packageName + ".provider",file!!)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                // This second setDataAndType replaces the first, so the intent carries
                // "application/vnd.ms-excel" for both xls and xlsx files.
                intent.setDataAndType(uri, "application/vnd.ms-excel")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val chooserIntent = Intent.createChooser(intent,"Select Application")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(chooserIntent)
                }
            }

            fun openPPT(file: File?){
                val uri =
                    FileProvider.getUriForFile(this@view_attachments, applicationContext.packageName + ".provider",file!!)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.presentationml.presentation")
                // As in openXLS, the later call wins and the intent carries
                // "application/vnd.ms-powerpoint".
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val chooserIntent = Intent.createChooser(intent,"Select Application")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(chooserIntent)
                }
            }

            fun openDOC(file: File?){
                val uri =
                    FileProvider.getUriForFile(this@view_attachments, applicationContext.packageName + ".provider",file!!)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                // The later call wins here too, so the intent carries "application/msword".
                intent.setDataAndType(uri, "application/msword")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val chooserIntent = Intent.createChooser(intent,"Select Application")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(chooserIntent)
                }
            }


            /**
             * MIME holds the extension from fe_store, not a MIME type. The match is
             * case-sensitive: "PDF" or "Jpg" match none of the named branches and take the last
             * one, which opens the file with the type of its lower-cased extension.
             */
            fun loadFilesMimeTypeIcons(MIME: String, imgV : ImageView, file: File?){

                if (MIME == "pdf"){
                    // Each branch loads at 200x200 without animation. It shows file_format_default
                    // while loading and if loading fails.
                    Glide.with(this@view_attachments)
                            .load(R.drawable.file_format_pdf)
                            .apply(RequestOptions.noAnimation().
                            override(200, 200).placeholder(R.drawable.file_format_default).
                            error(R.drawable.file_format_default)).into(imgV)
                    imgV.setOnClickListener {
                        openPDF(file)
                    }
                }

                else if( MIME == "docx" || MIME == "docm" || MIME == "dotx" || MIME == "doc"){
                    Glide.with(this@view_attachments)
                            .load(R.drawable.file_format_doc)
                            .apply(RequestOptions.noAnimation().
                            override(200, 200).placeholder(R.drawable.file_format_default).
                            error(R.drawable.file_format_default)).into(imgV)
                    imgV.setOnClickListener {
                        openDOC(file)
                    }
                }

                else if( MIME == "xlsx" || MIME == "xlsm" || MIME == "xls"){
                    Glide.with(this@view_attachments)
                            .load(R.drawable.file_format_xls)
                            .apply(RequestOptions.noAnimation().
                            override(200, 200).placeholder(R.drawable.file_format_default).
                            error(R.drawable.file_format_default)).into(imgV)

                    imgV.setOnClickListener {
                        openXLS(file)
                    }
                }

                else if (MIME == "ppt" || MIME == "pptx" || MIME == "pptm"){
                    Glide.with(this@view_attachments)
                            .load(R.drawable.file_format_ppt)
                            .apply(RequestOptions.noAnimation().
                            override(200, 200).placeholder(R.drawable.file_format_default).
                            error(R.drawable.file_format_default)).into(imgV)
                    imgV.setOnClickListener {
                        openPPT(file)
                    }
                }

                else if (MIME == "jpg" || MIME == "JPG" || MIME == "jpeg" ||
                        MIME == "JPEG" || MIME == "png" || MIME == "PNG"){
                    // Only this branch loads the file itself, so the icon is a thumbnail of the
                    // image. Only all-lower and all-upper spellings are listed, so "Png" falls
                    // through to the last branch.
                    Glide.with(this@view_attachments)
                            .load(file)
                            .apply(RequestOptions.noAnimation().
                            override(200, 200).placeholder(R.drawable.file_format_default).
                            error(R.drawable.file_format_default)).into(imgV)
                    imgV.setOnClickListener {
                        openImage(file)
                    }
                }

                else{
                    // Generic icon for any extension not matched above, including a file name with
                    // no dot, whose "extension" is the whole name.
                    Glide.with(this@view_attachments)
                            .load(R.drawable.file_format_default)
                            .apply(RequestOptions.noAnimation().
                            override(200, 200).placeholder(R.drawable.file_format_default).
                            error(R.drawable.file_format_default)).into(imgV)
                    // Any other extension, in any case, opens with the type it maps to.
                    imgV.setOnClickListener {
                        // "TXT" becomes "txt" and maps to "text/plain". An extension MimeTypeMap
                        // does not know gives null, which openPDF passes on as the intent type.
                        openPDF(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MIME.lowercase()))
                    }
                }

            }

        }
    }


}
